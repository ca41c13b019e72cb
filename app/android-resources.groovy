// The Android resource step of the build, run by gmavenplus-plugin in generate-sources. The plugin binds
// `project` (this MavenProject, with its resolved dependencies), `ant`, `log`, and `frameworkRes` (set in
// the pom).
//
// 1. Unpacks AndroidManifest.xml, R.txt and res/ of every AAR the app depends on (they come through
//    android-libs) into target/aar/<groupId>/<artifactId>, and rewrites the three things in res/ that
//    aapt v1 rejects but AAPT2, which built the AARs, accepts. Merges the AARs' manifests into the app's
//    (the Android Gradle plugin's merger) as target/AndroidManifest.xml.
//    Test-scoped AARs (Robolectric's androidx.test:monitor) get their classes expanded into
//    target/test-classes instead (kotlinc cannot see nested classes there, as that is its output folder;
//    Java tests can).
// 2. Runs aapt (v1) over src/main/res and then every AAR's res/ (the first -S wins): the binary
//    resource apk target/resources.ap_ that Robolectric loads, the app's R.java, and R.txt, the list of
//    every resource id.
// 3. Writes one R.java per library package, holding the symbols listed in that AAR's R.txt with the
//    app's (non-final) ids, and the app's R again under each package of `extraPackages` (set in the pom),
//    and adds the R.java folder as a compile source root.
// 4. Writes com/android/tools/test_config.properties, the file the Android Gradle plugin writes for
//    Robolectric, into target/test-classes.
import com.android.manifmerger.ManifestMerger2
import com.android.manifmerger.MergingReport
import com.android.utils.StdLogger
import groovy.xml.XmlSlurper

File target      = new File(project.build.directory)
File testClasses = new File(project.build.testOutputDirectory)
File main        = new File(project.basedir.parentFile, 'src/main')
File manifest    = new File(main, 'AndroidManifest.xml')
File assets      = new File(main, 'assets')
File rSrc        = new File(target, 'generated-sources/r')
File apk         = new File(target, 'resources.ap_')
String appPackage = new XmlSlurper().parse(manifest).@package.text()
ant.project.buildListeners.each { it.messageOutputLevel = org.apache.tools.ant.Project.MSG_WARN } // no "[unzip] Expanding"

// aapt v1 rejects these; AAPT2 accepts them
def rewriteForAapt1 = { File res ->
    res.eachFileRecurse { File f ->
        if (!f.name.endsWith('.xml')) return
        String text = f.text
        String fixed = text
            .replaceAll('<id name="([^"]+)"\\s*/>', '<item type="id" name="$1"/>')       // <id/> tag
            .replaceAll('<attr format="[^"]*" name="(android:[^"]+)"', '<attr name="$1"') // format on an android: attr
            .replace('"@id/', '"@+id/')                                                   // @id/x used before @+id/x
        if (fixed != text) f.text = fixed
    }
}

// 1. the AARs, in dependency order
def libraries = []
project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    File dir = new File(target, "aar/${aar.groupId}/${aar.artifactId}")
    ant.delete(dir: dir, quiet: true)
    if (aar.scope == 'test') {
        ant.unzip(src: aar.file, dest: dir) { patternset(includes: 'classes.jar,libs/*.jar') }
        ant.unzip(dest: testClasses) { fileset(dir: dir, includes: '**/*.jar') }
        return
    }
    ant.unzip(src: aar.file, dest: dir) { patternset(includes: 'AndroidManifest.xml,R.txt,res/**') }
    File res = new File(dir, 'res')
    if (res.isDirectory()) rewriteForAapt1(res)
    libraries << [res: res, symbols: new File(dir, 'R.txt'), manifest: new File(dir, 'AndroidManifest.xml'),
                  pkg: new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()]
}

// the merged manifest
def report = ManifestMerger2.newMerger(manifest, new StdLogger(StdLogger.Level.WARNING), ManifestMerger2.MergeType.APPLICATION)
    .addLibraryManifests(libraries*.manifest as File[])
    .setPlaceHolderValue('applicationId', appPackage)
    .merge()
if (report.result.error) throw new IllegalStateException('manifest merger: ' + report.reportString)
File mergedManifest = new File(target, 'AndroidManifest.xml')
mergedManifest.text = report.getMergedDocument(MergingReport.MergedManifestKind.MERGED)

// 2. aapt
ant.delete(dir: rSrc, quiet: true)
rSrc.mkdirs()
def command = ['aapt', 'package', '-f', '--auto-add-overlay', '--non-constant-id',
               '-M', mergedManifest, '-I', frameworkRes, '-F', apk, '-m', '-J', rSrc, '--output-text-symbols', target]
([new File(main, 'res')] + libraries*.res).findAll { it.isDirectory() }.each { command += ['-S', it] }
if (assets.isDirectory()) command += ['-A', assets]
def aapt = command*.toString().execute()
aapt.waitForProcessOutput(System.out, System.err)
if (aapt.exitValue() != 0) throw new IllegalStateException("aapt failed with exit code ${aapt.exitValue()}: ${command.join(' ')}")

// 3. the library R classes: R.txt lines read "int id name 0x7f0a0001" or "int[] styleable Name { ... }"
def ids = [:]
new File(target, 'R.txt').eachLine { line -> def f = line.split(' ', 4); ids["${f[1]} ${f[2]}"] = f }
def missing = 0
def libraryPackages = libraries.findAll { it.pkg != appPackage && it.symbols.isFile() }.groupBy { it.pkg }
libraryPackages.each { pkg, libs ->
    def symbols = []
    libs*.symbols.collectMany { it.readLines() }.findAll { it.trim() }.unique().each { line ->
        def f = ids[line.split(' ', 4)[1..2].join(' ')]
        if (f) symbols << f else missing++
    }
    File java = new File(rSrc, pkg.replace('.', '/') + '/R.java')
    java.parentFile.mkdirs()
    java.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        symbols.groupBy { it[1] }.each { type, fields ->
            w << "  public static final class ${type} {\n"
            fields.each { f -> w << "    public static ${f[0]} ${f[2]} = ${f[3]};\n" }
            w << "  }\n"
        }
        w << "}\n"
    }
}
// the app's R under the other package names its code imports, with the same ids
File appR = new File(rSrc, appPackage.replace('.', '/') + '/R.java')
extraPackages.split(',')*.trim().findAll { it }.each { pkg ->
    File java = new File(rSrc, pkg.replace('.', '/') + '/R.java')
    java.parentFile.mkdirs()
    java.text = appR.text.replaceFirst('package ' + java.util.regex.Pattern.quote(appPackage) + ';', 'package ' + pkg + ';')
}
log.info("aapt: ${libraries.size()} AARs; R classes for ${appPackage} and ${libraryPackages.size()} library packages" +
         (missing ? "; ${missing} symbols of AAR R.txt files not in the app's resources" : ''))
project.addCompileSourceRoot(rSrc.path)

// 4. Robolectric, binary resources mode
File config = new File(testClasses, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """\
android_merged_manifest=${mergedManifest}
android_merged_assets=${assets}
android_resource_apk=${apk}
android_custom_package=${appPackage}
"""
