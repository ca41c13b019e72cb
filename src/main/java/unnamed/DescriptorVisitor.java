/*
 * Implementations supply one method per descriptor type. Each method takes that descriptor plus a
 * caller-supplied value of type D and returns an R, so a single visitor can compute different
 * results for different kinds of descriptor.
 */
package unnamed;

/**
 * R is the result every visit returns and D is the extra argument passed through each call; a
 * visitor that needs neither can use Void for both.
 */
public interface DescriptorVisitor<R, D> {
   R visitClassDescriptor(ClassDescriptor descriptor, D data);

   R visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, D data);

   R visitPackageFragmentDescriptor(AdDescriptorExt descriptor, D data);

   R visitConstructorDescriptor(KotlinScopeProvider descriptor, D data);

   R visitScriptDescriptor(TypeParameterDescriptor descriptor, D data);

   R visitModuleDescriptor(CallableDescriptorInfo descriptor, D data);

   R visitValueParameterDescriptor(SubstitutableType descriptor, D data);

   R visitPropertyDescriptor(PropertyDescriptor descriptor, D data);

   R visitPackageViewDescriptor(FunctionDescriptor descriptor, D data);

   R visitPropertyGetterDescriptor(TaggedSource descriptor, D data);

   R visitReceiverParameterDescriptor(DescriptorScope descriptor, D data);

   R visitPropertySetterDescriptor(PropertySetterDescriptor descriptor, D data);

   R visitEnumEntryDescriptor(AdEvent3 descriptor, D data);
}
