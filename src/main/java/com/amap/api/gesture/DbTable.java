/*
 * Runtime-retained class annotation that gives the table name for a persisted type.
 */
package com.amap.api.gesture;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库表名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface DbTable {
	String name();
}
