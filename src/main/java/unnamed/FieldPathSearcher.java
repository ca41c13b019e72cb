/*
 * Finds, by reflection, an object reachable from a root through fields and superclasses for which
 * the Serializer creates a non-null result, and remembers the route for each root class. resolve
 * first replays a cached list of FieldStep entries with followPath. Only when that gives null does
 * it run the depth-limited searchFields walk, which builds the route in a shared list as it
 * descends. A successful search stores that list in the cache under the root's runtime class, so
 * later roots of the same class can skip the walk. Superclass steps move the class being read up
 * one level without changing the object, while field steps read a declared field and continue from
 * its value's class.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldPathSearcher implements Resolver<Object> {

    /**
     * Exclusive bound on recursion depth, counted from 1 at the root: with maxDepth 3 only the
     * root (depth 1) and objects one field or superclass hop away (depth 2) are examined, and a
     * value of 1 or less examines nothing.
     */
    private final int maxDepth;
    /**
     * Route per root runtime class, written by searchAndCache; tryCachedLookup removes an entry
     * only when replaying it throws.
     */
    private final Map<Class<?>, List<FieldStep>> cache;

    public FieldPathSearcher(int maxDepth) {
        this.maxDepth = maxDepth;
        this.cache = new HashMap<>();
    }

    @Override
    public Object resolve(Object root, Serializer<Object> serializer) {
        long __drag_span_start_time = System.currentTimeMillis();
        Object result = tryCachedLookup(root, serializer);
        if (result == null) {
            result = searchAndCache(root, serializer);
        }
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
        return result;
    }

    /**
     * When a route is cached and replays without throwing, its result is returned directly, even
     * if it is null, and the entry is kept.
     */
    private Object tryCachedLookup(Object root, Serializer<Object> serializer) {
        long __drag_span_start_time = System.currentTimeMillis();
        Class<?> rootType = root.getClass();
        List<FieldStep> path = cache.get(rootType);
        if (path != null) {
            logDebug(CipherStrings.decodeText("") + root.getClass().getCanonicalName() + CipherStrings.decodeText(""));
            try {
                Object followResult = followPath(root, serializer, path);
                long __drag_span_end_time = System.currentTimeMillis();
                long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
                if( __drag_span_cost_time > 1761645665958l) {
                    System.out.println("" + __drag_span_cost_time);
                }
                return followResult;
            } catch (Exception e) {
                e.printStackTrace();
                //影响后续进行

            }
        }
        // Reached when no route was cached or replay threw; removing an absent key leaves the map
        // unchanged.
        cache.remove(rootType);
        logDebug(CipherStrings.decodeText("") + root.getClass().getCanonicalName() + CipherStrings.decodeText(""));
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
        return null;
    }

    /**
     * Replays the steps in order, tracking both the object and the class whose declared fields are
     * read next; after superclass steps current_ differs from current.getClass().
     */
    private Object followPath(Object root, Serializer<Object> serializer, List<FieldStep> path) throws Exception {
        long __drag_span_start_time = System.currentTimeMillis();
        Object current = root;
        Class<?> current_ = root.getClass();
        steps:
        for (FieldStep step : path) {
            switch (step.type) {
                // The root step recorded by searchAndCache has this type and stands for the root
                // itself, so nothing moves.
                case TYPE_SKIP:
                    break;
                // Moves only the class up, so the next field step can find a field declared in a
                // superclass of the current object.
                case TYPE_SUPERCLASS:
                    if (current_ != null) {
                        current_ = current_.getSuperclass();
                    }
                    break;
                default:
                    if (current == null) {
                        break steps;
                    }
                    // getDeclaredField looks only at current_ itself, which is why the route
                    // records superclass hops explicitly; a missing name throws to the caller.
                    Field f = current_.getDeclaredField(step.fieldName);
                    f.setAccessible(true);
                    current = f.get(current);
                    current_ = current.getClass();
                    break;
            }
        }
        if (current != null) {
            // The final object is handed over with the class reached by the route, which may be a
            // superclass of its runtime class.
            Object controller = serializer.create(current, current_);
            if (controller != null) {
                logDebug(CipherStrings.decodeText("") + current_.getCanonicalName() + CipherStrings.decodeText(""));
                long __drag_span_end_time = System.currentTimeMillis();
                long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
                if( __drag_span_cost_time > 1761645665958l) {
                    System.out.println("" + __drag_span_cost_time);
                }
                return controller;
            }
        }
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
        return null;
    }

    /**
     * Collects the route in currentPath as searchFields descends. The cache is written only when a
     * result was found; any reflection exception is printed and yields null with the cache
     * untouched.
     */
    private Object searchAndCache(Object root, Serializer<Object> serializer) {
        long __drag_span_start_time = System.currentTimeMillis();
        List<FieldStep> currentPath = new ArrayList<>();
        Object result = null;
        try {
            Class<?> rootType = root.getClass();
            // The root enters at depth 1 with an empty field name and TYPE_SKIP, which followPath
            // passes over.
            result = searchFields(root, rootType, "", TYPE_SKIP, 1, serializer, currentPath);
            if (result != null) {
                cache.put(rootType, currentPath);
                logPath(currentPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
        return result;
    }

    /**
     * Depth-first search that keeps path in step with the recursion. It adds a step for
     * currentType before trying it and removes that step again before any later null return. On
     * failure the list is therefore as it was on entry; on success it holds the full route from
     * the root.
     */
    private Object searchFields(Object current, Class<?> currentType, String fieldName, int type, int currentDepth, Serializer<Object> serializer, List<FieldStep> path) throws Exception {
        long __drag_span_start_time = System.currentTimeMillis();
        if (currentDepth >= maxDepth) {
            logDebug(CipherStrings.decodeText("") + currentDepth);
            long __drag_span_end_time = System.currentTimeMillis();
            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
            if( __drag_span_cost_time > 1761645665958l) {
                System.out.println("" + __drag_span_cost_time);
            }
            return null;
        }
        if (currentType == null) {
            long __drag_span_end_time = System.currentTimeMillis();
            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
            if( __drag_span_cost_time > 1761645665958l) {
                System.out.println("" + __drag_span_cost_time);
            }
            return null;
        }

        // A class the Serializer accepts is pruned: it adds no step and is neither tried nor
        // descended into.
        if (serializer.accepts(currentType)) {
            logDebug(CipherStrings.decodeText("") + currentType.getCanonicalName() + CipherStrings.decodeText("") + fieldName);
            long __drag_span_end_time = System.currentTimeMillis();
            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
            if( __drag_span_cost_time > 1761645665958l) {
                System.out.println("" + __drag_span_cost_time);
            }
            return null;
        }

        logDebug(CipherStrings.decodeText("") + currentDepth + CipherStrings.decodeText("") + currentType.getCanonicalName());
        FieldStep currentStep = new FieldStep(currentType.getCanonicalName(), fieldName, type);
        path.add(currentStep);
        // Tried before any descent, so the shallowest match on the current branch wins and its
        // step stays last in path.
        Object controller = serializer.create(current, currentType);
        if (controller != null) {
            logDebug(CipherStrings.decodeText("") + currentType.getCanonicalName() + CipherStrings.decodeText(""));
            long __drag_span_end_time = System.currentTimeMillis();
            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
            if( __drag_span_cost_time > 1761645665958l) {
                System.out.println("" + __drag_span_cost_time);
            }
            return controller;
        }
        int nextDepth = currentDepth + 1;

        // Fields declared by this exact class only, static ones included; inherited fields are
        // reached through the superclass branch below.
        Field[] fields = currentType.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                //属性字段下一级
                field.setAccessible(true);
                Object fieldValue = field.get(current);
                // Fields holding null are skipped, so they never add a step.
                if (fieldValue != null) {
                    Class<?> fieldValueType = fieldValue.getClass();
                    // Example: a node whose next field holds another object of the same class is
                    // not followed; cycles through other classes are cut only by maxDepth.
                    if (fieldValueType != currentType) {
                        //防止无限递归
                        Object result = searchFields(fieldValue, fieldValueType, field.getName(), TYPE_FIELD, nextDepth, serializer, path);
                        if (result != null) {
                            long __drag_span_end_time = System.currentTimeMillis();
                            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
                            if( __drag_span_cost_time > 1761645665958l) {
                                System.out.println("" + __drag_span_cost_time);
                            }
                            return result;
                        }
                    }
                }
            }
        }

        // getSuperclass returns null for Object and interfaces, and the recursive call then
        // returns null at the null check without adding a step.
        Class<?> superClass = currentType.getSuperclass();
        if (superClass != currentType) {
            //父类下一级
            logDebug(CipherStrings.decodeText("") + superClass);
            // The superclass shares the object and field name with this step and counts as one
            // more level of depth.
            Object result = searchFields(current, superClass, fieldName, TYPE_SUPERCLASS, nextDepth, serializer, path);
            // Removes the step added for currentType, since the superclass call has already undone
            // its own.
            if (result == null) {
                path.remove(path.size() - 1);
            }
            long __drag_span_end_time = System.currentTimeMillis();
            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
            if( __drag_span_cost_time > 1761645665958l) {
                System.out.println("" + __drag_span_cost_time);
            }
            return result;
        }

        // Reached only if getSuperclass returned the same class; undoes this level's step.
        path.remove(path.size() - 1);
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
        return null;
    }

    private void logDebug(String message) {
        long __drag_span_start_time = System.currentTimeMillis();
        DebugLog.decodeText(message);
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
    }

    private void logPath(List<FieldStep> path) {
        long __drag_span_start_time = System.currentTimeMillis();
        // Route logging is skipped entirely unless AppConfig enables it.
        if (!AppConfig.isEnabledByConfig()) {
            long __drag_span_end_time = System.currentTimeMillis();
            long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
            if( __drag_span_cost_time > 1761645665958l) {
                System.out.println("" + __drag_span_cost_time);
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (FieldStep step : path) {
            // One FieldStep per line, in order from the root, separated by CRLF.
            sb.append(step).append("\r\n");
        }
        logDebug(CipherStrings.decodeText("") + sb.toString());
        long __drag_span_end_time = System.currentTimeMillis();
        long __drag_span_cost_time = (__drag_span_end_time - __drag_span_start_time);
        if( __drag_span_cost_time > 1761645665958l) {
            System.out.println("" + __drag_span_cost_time);
        }
    }

    /**
     * Step kinds stored in FieldStep.type; followPath treats any value other than TYPE_SKIP and
     * TYPE_SUPERCLASS as a field step.
     */
    public static final int TYPE_SKIP = 0;
    public static final int TYPE_SUPERCLASS = 1;
    public static final int TYPE_FIELD = 2;
}
