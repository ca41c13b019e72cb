/*
 * Reports whether a Kotlin type, once unwrapped, is a flexible type whose lower and upper bounds
 * differ in nullability; any type that does not unwrap to a flexible type yields false.
 */
package unnamed;

public final class SpecialTypeChecker {
    public static final boolean isMismatched(KotlinType kotlinType) {
        return checkMismatched(kotlinType);
    }

    // 判断弹性类型两端边界的可空性是否不同
    private static final boolean checkMismatched(KotlinType kotlinType) {
        FlexibleType flexibleType;
        boolean z;
        // The check runs on the unwrapped form, since only that reveals a flexible type.
        KotlinType2 unwrapped = kotlinType.unwrap();
        if (unwrapped instanceof FlexibleType) {
            flexibleType = (FlexibleType) unwrapped;
        } else {
            flexibleType = null;
        }
        if (flexibleType == null) {
            return false;
        }
        if (flexibleType.getLowerBound().isMarkedNullable() != flexibleType.getUpperBound().isMarkedNullable()) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
