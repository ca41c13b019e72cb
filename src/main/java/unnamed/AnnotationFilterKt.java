package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

public final class AnnotationFilterKt {
    public static final boolean isExcluded(AnnotatedDescriptor descriptor) {
        return checkExcluded(descriptor);
    }

    // Excluded when its name is listed or it carries the exclusion annotation
    private static final boolean checkExcluded(AnnotatedDescriptor descriptor) {
        return Config.getExcludedFqNames().contains(DescriptorUtilsKt.畅转想转(descriptor))
                || descriptor.getAnnotations().hasAnnotation(Config.getExcludeAnnotation());
    }
}
