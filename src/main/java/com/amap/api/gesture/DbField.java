/*
 * Runtime-retained field annotation that maps a field to a column by name and numeric type code,
 * for reading by reflection.
 */
package com.amap.api.gesture;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库列：列名和类型编号。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface DbField {
	String name();

	int type();
}
