// Stand-in for the runtimejb library's reflection helper a, which cannot be had here:
// only the members that the debug server calls, written from its callers.
package com.fourthpass.runtimejb;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class a {
  public static Method a(Class cls, String name, Class[] params) throws NoSuchMethodException {
    return cls.getMethod(name, params);
  }

  public static Field a(Class cls, String name) throws NoSuchFieldException {
    return cls.getDeclaredField(name);
  }
}
