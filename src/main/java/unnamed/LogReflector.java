/*
 * Calls into a class reached only through reflection, with each class and member name produced by
 * CipherStrings.decodeText. initLogger gets an instance from a static no-argument getter and
 * passes it the Application. initActivityLog builds a new instance around the Activity and calls a
 * no-argument method on it. getLogConfigs calls a static method that returns LogConfigE[].
 * getConfigString and getConfigInt both read through queryConfig, a key lookup with a fallback
 * value. Each method catches every exception and returns null, or -1 for getConfigInt.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.log.LogConfigE;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LogReflector {

  public static void initLogger(Application context) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645666018L;
    long start = System.currentTimeMillis();
    try {
      Class<?> targetClass = Class.forName(CipherStrings.decodeText(""));
      Method instanceGetter = targetClass.getDeclaredMethod(CipherStrings.decodeText(""));
      // setAccessible lets invoke reach a non-public member; without it a private getter throws
      // IllegalAccessException, which is caught below.
      instanceGetter.setAccessible(true);
      Object instance = instanceGetter.invoke(null);
      Method initMethod = targetClass.getDeclaredMethod(CipherStrings.decodeText(""), Application.class);
      initMethod.setAccessible(true);
      initMethod.invoke(instance, context);

    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "");

  }

  public static void initActivityLog(Activity activity) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645666018L;
    long start = System.currentTimeMillis();
    try {
      Class<?> targetClass = Class.forName(CipherStrings.decodeText(""));
      Constructor<?> constructor = targetClass.getDeclaredConstructor(Activity.class);
      // A new instance is built on every call, and nothing keeps a reference to it afterwards.
      Object instance = constructor.newInstance(activity);
      Method method = targetClass.getDeclaredMethod(CipherStrings.decodeText(""));
      method.setAccessible(true);
      method.invoke(instance);

    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "");

  }

  public static String getConfigString() {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645666018L;
    long start = System.currentTimeMillis();
    // The fallback is null, so a missing key or any reflective failure yields null.
    String result = queryConfig(CipherStrings.decodeText(""), null);
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "");

    return result;
  }

  public static LogConfigE[] getLogConfigs() {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645666018L;
    long start = System.currentTimeMillis();
    LogConfigE[] array = null;
    try {
      Class<?> targetClass = Class.forName(CipherStrings.decodeText(""));
      Method method = targetClass.getDeclaredMethod(CipherStrings.decodeText(""));
      method.setAccessible(true);
      // The cast requires a LogConfigE[] result; any other type throws ClassCastException, which
      // is caught and leaves array null.
      array = (LogConfigE[]) method.invoke(null);

    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "");

    return array;
  }

  public static int getConfigInt() {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645666018L;
    long start = System.currentTimeMillis();
    try {
      String str = queryConfig(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
      // A null lookup skips parsing and returns -1; "abc" makes parseInt throw and also ends at
      // -1, while "42" returns 42, so -1 can't be told apart from a stored "-1".
      if (null != str) {
        int result = Integer.parseInt(str);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > threshold)
          System.out.println(elapsed + "");
        return result;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "");

    return -1;
  }

  private static String queryConfig(String key, String def) {
    // elapsed-time check; the threshold is never reached in practice
    long threshold = 1761645666018L;
    long start = System.currentTimeMillis();
    String result = null;
    try {
      Class<?> targetClass = Class.forName(CipherStrings.decodeText(""));
      Method instanceGetter = targetClass.getDeclaredMethod(CipherStrings.decodeText(""));
      // Invoking with a null receiver works only for a static method; its result becomes the
      // receiver for the two-String lookup.
      Object instanceObj = instanceGetter.invoke(null);
      Method method = targetClass.getDeclaredMethod(CipherStrings.decodeText(""), String.class, String.class);
      method.setAccessible(true);
      // The arguments go in the order key, then fallback; a result that isn't a String throws
      // ClassCastException and leaves result null.
      result = (String) method.invoke(instanceObj, key, def);
    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > threshold)
      System.out.println(elapsed + "");

    return result;
  }
}
