// The annotation-processor step of the build, run by gmavenplus-plugin in generate-sources, before the kapt
// execution of kotlin-maven-plugin. The plugin binds `project`, `pluginArtifacts` (its dependencies, among them
// ARouter's processor com.alibaba:arouter-compiler), `ant` and `log`.
//
// 1. Expands arouter-compiler and the libraries it needs into target/kapt/processors, the processor path of
//    kapt. The processor was built against the old support library: its route processor looks up
//    android.support.v4.app.Fragment, so its classes are moved to AndroidX first, as Gradle's Jetifier does
//    for the processors of an AndroidX app.
// 2. Empties target/generated-sources/kapt, where kapt writes the route tables
//    (com.alibaba.android.arouter.routes.ARouter$$...), and adds it as a compile source root.
ant.project.buildListeners.each { it.messageOutputLevel = org.apache.tools.ant.Project.MSG_WARN }
File processors = new File(project.build.directory, 'kapt/processors')
File generated = new File(project.build.directory, 'generated-sources/kapt')
ant.delete(dir: processors.parentFile, quiet: true)
ant.delete(dir: generated, quiet: true)
generated.mkdirs()
def jetifier = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null).createProcessor3(
    com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
    false, false, true, false, false, null)
def jars = pluginArtifacts.findAll { a -> "${a.groupId}:${a.artifactId}" == 'com.alibaba:arouter-compiler' ||
    a.dependencyTrail?.any { it.startsWith('com.alibaba:arouter-compiler:') } }
jars.each { a ->
    File jar = a.file
    if (a.artifactId == 'arouter-compiler') {
        jar = new File(processors.parentFile, a.file.name)
        jetifier.transform2([new com.android.tools.build.jetifier.processor.FileMapping(a.file, jar)] as Set, true, false)
    }
    ant.unzip(src: jar, dest: processors)
}
log.info("kapt: ${jars.size()} jars on the processor path (${jars*.artifactId.join(', ')})")
project.addCompileSourceRoot(generated.path)
