/*
 * Unsubscribes the given RxJava subscription only when it is non-null and still active.
 */
package com.dralania.liveplayer;

import rx.Subscription;

public class BJRxUtils {

    public static void unsubscribe(Subscription subscription){
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
