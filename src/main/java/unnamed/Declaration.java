package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

import org.jetbrains.annotations.NotNull;

/**
 * 带可见性与模态的成员声明
 */
public interface Declaration extends BaseContract, ClassifierDescriptor2 {
    /**
     * 声明的可见性
     *
     * @see DescriptorVisibility
     */
    @Override
    @NotNull
    DescriptorVisibility getVisibility();

    /**
     * 当前声明是否为外部声明
     */
    boolean isExternal();

    /**
     * 当前声明是否为expect声明
     */
    boolean isExpect();

    /**
     * 当前声明的模态
     */
    @NotNull
    Modality getModality();

    /**
     * 当前声明是否为actual声明
     */
    boolean isActual();
}
