/*
 * Reuses BooleanResultModel unchanged and only adds int constants: two type codes, 1 and 10, and
 * two category codes, 0 and 1.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.ext.BooleanResultModel;

public class IdentifyCodeModel extends BooleanResultModel {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SOUND = 10;

    public static final int CATEGORY_DRAW = 0;
    public static final int CATEGORY_UNBIND = 1;
}
