// The source step of the build, run by gmavenplus-plugin in generate-sources, before the resource step.
// Copies the app's sources (../src/main/java) and the replacements of outside code (../stubs) into
// target/app-src, leaving out every file named in ../excluded-sources.txt: one path per line, relative to
// the repository's root; '#' starts a comment. The compilers read target/app-src, so an error names
// target/app-src/<path>, which is ../src/main/java/<path> or ../stubs/<path>. A file comes into the build
// when its line leaves the list.
ant.project.buildListeners.each { it.messageOutputLevel = org.apache.tools.ant.Project.MSG_WARN } // no "[delete] ..."
File root = project.basedir.parentFile
File out = new File(project.build.directory, 'app-src')
Set<String> excluded = new File(root, 'excluded-sources.txt').readLines()
    .collect { it.replaceFirst('#.*', '').trim() }.findAll { it } as Set
def unknown = excluded.findAll { !new File(root, it).isFile() }
if (unknown) throw new IllegalStateException("excluded-sources.txt names files that do not exist: ${unknown}")
ant.delete(dir: out, quiet: true)
// classes of an earlier build would let a file compile against a class that has since left the build
ant.delete(dir: project.build.outputDirectory, quiet: true)
ant.delete(dir: project.build.testOutputDirectory, quiet: true)
int copied = 0
['src/main/java', 'stubs'].each { String dirName ->
    File dir = new File(root, dirName)
    if (!dir.isDirectory()) return
    dir.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
        String rel = root.toPath().relativize(f.toPath()).toString()
        if (excluded.contains(rel) || !(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
        File dest = new File(out, dir.toPath().relativize(f.toPath()).toString())
        dest.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), dest.toPath())
        copied++
    }
}
log.info("sources: ${copied} files in the build, ${excluded.size()} on excluded-sources.txt")
