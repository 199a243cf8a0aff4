// Stand-in for the ERP framework's data object helper: the fields that make up an object's state.
package com.zirius.dataObjects.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class ZiriusModel {
	public static Field[] getFieldsToHashForClass(Class clazz) {
		return Arrays.stream(clazz.getDeclaredFields()).filter(f -> !Modifier.isStatic(f.getModifiers())).toArray(Field[]::new);
	}
}
