/*
 * Restricts fastjson serialization of one response class to the names given in @JSONField
 * annotations on that class's own declared fields. The constructor scans the class once and fills
 * annotatedNames. The serializer then calls apply for each property, and a name is admitted when
 * it is not in excludedNames and either no annotated names were found or the name is among them.
 * Objects of any other type pass through unfiltered.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 按@JSONField注解过滤序列化属性
 */
public class AnnotatedFieldFilter implements PropertyPreFilter {
    /**
     * Only instances of this class are filtered; apply lets everything else through.
     */
    private final Class<?> targetClass; // 目标类
    /**
     * Starts empty and can only be filled through the mutable set returned by getExcludedNames;
     * entries here win over annotatedNames.
     */
    private final Set<String> excludedNames = new HashSet<>(); // 需要排除的属性
    /**
     * Holds the name declared in each annotation, not the Java field name, so it matches the
     * serialized key.
     */
    private final Set<String> annotatedNames = new HashSet<>(); // 需要保留的属性（有@JSONField注解）

    /**
     * 构造器：记录目标类并收集有注解的字段
     * @param clazz 目标类
     */
    public AnnotatedFieldFilter(Class<? extends BaseResponse> clazz) {
        this.targetClass = clazz;

        // 1. 获取该类声明的所有字段
        Field[] fields = clazz.getDeclaredFields();

        // 2. 遍历所有字段，筛选有@JSONField注解的字段
        for (Field field : fields) {
            // 获取@JSONField注解
            JSONField jsonField = field.getAnnotation(JSONField.class);
            if (jsonField != null) {
                // 将注解中指定的名称加入annotatedNames集合
                String fieldName = jsonField.name();
                annotatedNames.add(fieldName);
            }
        }
    }

    /**
     * 实现PropertyPreFilter接口：控制每个属性是否需要序列化
     */
    @Override
    public boolean apply(JSONSerializer serializer, Object object, String name) {
        long startTime = System.currentTimeMillis();

        // 1. 空对象直接返回true，无需处理
        if (object == null) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1761645665816L) {
                System.out.println(costTime + "ms)");
            }
            return true;
        }

        // 2. 对象类型不匹配时直接返回true
        if (targetClass != null && !targetClass.isInstance(object)) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1761645665816L) {
                System.out.println(costTime + "ms)");
            }
            return true;
        }

        // 3. 优先判断是否需要排除
        boolean result;
        // Exclusion is checked first, so an excluded name is dropped even when it is also
        // annotated.
        if (excludedNames.contains(name)) {
            result = false;
        }
        // 4. 无保留名单或在保留名单中的属性需要序列化
        else if (annotatedNames.size() == 0 || annotatedNames.contains(name)) {
            result = true;
        }
        // 5. 既不是要排除的，也不是需要保留的字段，默认不序列化
        else {
            result = false;
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665816L) {
            System.out.println(costTime + "ms)");
        }
        return result;
    }

    /**
     * 获取目标类
     * @return 目标类的Class对象
     */
    public Class<?> getTargetClass() {
        long startTime = System.currentTimeMillis();

        Class<?> result = targetClass;

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665816L) {
            System.out.println(costTime + "ms)");
        }
        return result;
    }

    /**
     * 返回需要排除的属性名集合
     */
    public Set<String> getExcludedNames() {
        long startTime = System.currentTimeMillis();

        // The live set is returned, so names a caller adds to it affect later apply calls.
        Set<String> result = excludedNames;

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665816L) {
            System.out.println(costTime + "ms)");
        }
        return result;
    }

    /**
     * 返回有@JSONField注解的属性名集合
     */
    public Set<String> getAnnotatedNames() {
        long startTime = System.currentTimeMillis();

        // Also the live set; changes made through it alter which names apply admits.
        Set<String> result = annotatedNames;

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665816L) {
            System.out.println(costTime + "ms)");
        }
        return result;
    }
}
