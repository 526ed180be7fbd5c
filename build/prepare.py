#!/usr/bin/env python3
"""Run by Maven in generate-sources, after the AARs are listed in target/aars.txt: unpacks them,
puts their classes where javac and surefire see them, runs Debian's aapt over
the app's, the stand-ins' and the AARs' resources, and writes each library's R class from its own
R.txt with the values of the app's R.txt (as Gradle does)."""
import glob, os, re, shutil, subprocess, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_RES = [os.path.join(BASE, 'src/main/res'), os.path.join(BASE, 'stubs/res')]
# Stand-in packages whose code reads resources through an R of their own.
STUB_PACKAGES = ['com.google.android.gms.location.places']


def unpack(aar_file):
    """The AAR in target/aars/<group>-<artifact>-<version>, its classes in target/classes (androidx.test's, which only
    the tests use, in target/test-classes)."""
    aar = os.path.join(TARGET, 'aars', '-'.join(aar_file.split(os.sep)[-4:-1]))
    test_only = '/androidx/test/' in aar_file
    dest = os.path.join(TARGET, 'test-classes' if test_only else 'classes')
    marker = os.path.join(dest, '.unpacked-' + os.path.basename(aar))
    if not os.path.exists(marker):
        with zipfile.ZipFile(aar_file) as z:
            z.extractall(aar)
        os.makedirs(dest, exist_ok=True)
        for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF/')])
        open(marker, 'w').close()
    return None if test_only else aar


def copy_res(aar):
    """A copy of the AAR's res with the rewrites that aapt1 needs."""
    src = os.path.join(aar, 'res')
    dest = os.path.join(TARGET, 'res', os.path.basename(aar))
    if os.path.isdir(dest):
        return dest
    shutil.copytree(src, dest)
    for path in glob.glob(os.path.join(dest, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)
    return dest


def package_of(aar):
    with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def write_library_r(packages, app_symbols):
    out = os.path.join(TARGET, 'generated-sources', 'aapt')
    for package, names in packages.items():
        classes = {}
        for rtype, name in sorted(names):
            if (rtype, name) in app_symbols:
                classes.setdefault(rtype, []).append(app_symbols[(rtype, name)])
        lines = ['package %s;' % package, '', 'public final class R {']
        for rtype, fields in sorted(classes.items()):
            lines.append('    public static final class %s {' % rtype)
            lines.extend(fields)
            lines.append('    }')
        lines.append('}')
        path = os.path.join(out, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


def read_symbols(r_txt):
    symbols = {}
    with open(r_txt, encoding='utf-8') as f:
        for line in f:
            m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
            if m:
                kind, rtype, name, value = m.groups()
                symbols[(rtype, name)] = (kind, value)
    return symbols


def main():
    with open(os.path.join(TARGET, 'aars.txt')) as f:
        aars = [a for a in map(unpack, sorted(f.read().strip().split(os.pathsep))) if a]

    res_dirs = [d for d in APP_RES if os.path.isdir(d)]
    res_dirs += [copy_res(a) for a in aars if os.path.isdir(os.path.join(a, 'res'))]
    gen = os.path.join(TARGET, 'generated-sources', 'aapt')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '--extra-packages', ':'.join(STUB_PACKAGES),
           '-J', gen, '--output-text-symbols', TARGET, '-F', os.path.join(TARGET, 'resources.ap_')]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)

    app = read_symbols(os.path.join(TARGET, 'R.txt'))
    app_symbols = {key: '        public static final %s %s = %s;' % (kind, key[1], value)
                   for key, (kind, value) in app.items()}
    packages = {}
    for aar in aars:
        r_txt = os.path.join(aar, 'R.txt')
        if os.path.exists(r_txt):
            packages.setdefault(package_of(aar), set()).update(read_symbols(r_txt))
    write_library_r(packages, app_symbols)


if __name__ == '__main__':
    main()
