/*
 * Empty base type for the items a list result holds.
 */
package com.dralania.common.api.model;

public class BaseListResultDataModel {
}
