package com.syvevik.zmt_v001;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test helper: the app keeps its state in static singletons that would outlive one test's
 * application; this clears every static, non-final reference field of the app's data and utils
 * classes (the lazily made instances, contexts and preferences; not the String and array settings
 * that have initial values) so each test starts as a fresh install.
 */
public final class Singletons {

	public static void reset() {
		for (String pkg : new String[] { "data", "utils", "igx", "service", "tencentapi" }) {
			File dir = new File("target/classes/com/syvevik/zmt_v001/" + pkg);
			for (String name : dir.list()) {
				if (name.endsWith(".class")) {
					clear("com.syvevik.zmt_v001." + pkg + "." + name.substring(0, name.length() - 6));
				}
			}
		}
	}

	private static void clear(String className) {
		try {
			for (Field f : Class.forName(className).getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
						&& !f.getType().isArray() && f.getType() != String.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(className, e);
		}
	}
}
