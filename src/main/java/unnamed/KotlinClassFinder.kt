/*
 * Declares lookups, by Java class or by class id, that return either a Kotlin binary class or raw
 * class-file bytes, or null.
 */
package unnamed

interface KotlinClassFinder : ClassFinder {
    sealed class Result2 {
        class KotlinClass(val binaryClass: KotlinJvmBinaryClass, private val bytes: ByteArray? = null) :
            Result2()

        class ClassFileContent protected constructor() : Result2() {
            lateinit var content: ByteArray
                private set
        }

        /**
         * Null for ClassFileContent, since only KotlinClass carries a binary class.
         */
        val kotlinJvmBinaryClass: KotlinJvmBinaryClass?
            get() = (this as? KotlinClass)?.binaryClass

    }


    fun findKotlinClassOrContent(javaClass: LightClassDescriptor): Result2?

    fun findKotlinClassOrContent(classId: ClassId): Result2?
}
