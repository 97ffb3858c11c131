/*
 * Abstract data source for a week view. Subclasses give the start date, the events of a day, their
 * ordering, and how a list of event layouts becomes one event. Observers registered through a
 * DataSetObservable are told of changes when notifyDataChanged is called.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekView;
import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekViewEvent;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public abstract class WeekViewAdapter {
    private DataSetObservable observable = new DataSetObservable();

    public abstract Calendar getStartDate();

    public abstract List<WeekViewEvent> getEvents(Calendar date);

    public abstract Comparator<? super WeekViewEvent> getEventComparator();

    public abstract WeekViewEvent combineEvents(List<WeekView.EventLayout> events);

    /**
     * Seven by default; subclasses can override it.
     */
    public int getDayCount() {
        return 7;
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataChanged() {
        observable.notifyChanged();
    }
}
