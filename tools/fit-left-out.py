#!/usr/bin/env python3
"""Developer aid: recomputes left-out.txt, the list of first-commit sources kept out of the build.

Starts from every file in (library copies aside), compiles a private copy of the tree, and takes
out each file the compilers report, with the first error as its reason, together with the files
that name a class or top-level function declared in a file taken out. Repeats until the build
compiles, then writes left-out.txt there and in the tree. The copy is taken once, so WORKDIR
holds exactly the tree that was found to compile.
  python3 tools/fit-left-out.py [WORKDIR [SEED]]   (default /work/build-fit; SEED: a left-out
  list to start from instead of all files in)
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
WORK = sys.argv[1] if len(sys.argv) > 1 else '/work/build-fit'
SRC = 'src/main/java'
# copies of library classes: the served library's class is built (GUIDE decision 2)
LIBRARY_COPY = re.compile(r'^(xj/|com/google/|com/bumptech/|com/caverock/|kotlinx/|androidx/room/)|OpusReader\.java$')
ERROR = re.compile(r'staged-src/(\S+?\.(?:kt|java))[:\s,(\[\]0-9]*\)?:?\s*(?:error:\s*)?(.*)')


STUBS = 'stubs/android/src/main/java'
HEADER = ('# Sources kept out of the build (paths under src/main/java, stand-ins under ' + STUBS + '),\n'
          '# a tab, and why. Recomputed by tools/fit-left-out.py; "needs X" = uses a class of a file that is out.\n')


def sources():
    """source files: paths under src/main/java, and stand-ins as stubs/android/src/main/java/..."""
    out = []
    for top, prefix in ((SRC, ''), (STUBS, STUBS + '/')):
        for d, _, files in os.walk(os.path.join(WORK, top)):
            for f in files:
                if f.endswith(('.kt', '.java')):
                    out.append(prefix + os.path.relpath(os.path.join(d, f), os.path.join(WORK, top)))
    return sorted(out)


def path_of(f):
    return os.path.join(WORK, f) if f.startswith(STUBS) else os.path.join(WORK, SRC, f)


DECL = re.compile(r'^(?:(?:public|internal|open|abstract|final|data|sealed|enum|annotation|inline|value|'
                  r'inner|suspend|const|operator|infix|tailrec|external|static|@\w+(?:\([^)]*\))?)\s+)*'
                  r'(?:class|interface|object|typealias|fun|val|var|@interface|enum class)\s+'
                  r'(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)


def index(files):
    """package, declared names and imports of each file."""
    info = {}
    for f in files:
        text = open(path_of(f), encoding='utf-8', errors='replace').read()
        pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        names = set(DECL.findall(text))
        names.add(os.path.splitext(os.path.basename(f))[0])
        imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', text, re.M))
        info[f] = (pkg.group(1) if pkg else '', names, imports, set(re.findall(r'\w+', text)))
    return info


def dependents(info, out):
    """files that use a name declared in a file that is out."""
    by_fqn, by_pkg = {}, {}
    for f in out:
        if f not in info:
            continue
        pkg, names, _, _ = info[f]
        for n in names:
            by_fqn.setdefault(pkg + '.' + n, f)
            by_pkg.setdefault(pkg, {}).setdefault(n, f)
    found = {}
    for f, (pkg, _, imports, words) in info.items():
        if f in out:
            continue
        hit = None
        for imp in imports:
            if imp in by_fqn:
                hit = by_fqn[imp]
                break
            if imp.endswith('.*') and imp[:-2] in by_pkg:
                common = words & by_pkg[imp[:-2]].keys()
                if common:
                    hit = by_pkg[imp[:-2]][sorted(common)[0]]
                    break
        if hit is None and pkg in by_pkg:
            common = words & by_pkg[pkg].keys()
            if common:
                hit = by_pkg[pkg][sorted(common)[0]]
        if hit:
            found[f] = 'needs ' + hit
    return found


def main():
    subprocess.run(['rsync', '-a', '--delete', '--exclude', '/app/target', '--exclude', '/stubs/backend/target',
                    '--exclude', '.git', ROOT + '/', WORK + '/'], check=True)
    files = sources()
    info = index(files)
    out = {f: 'library copy' for f in files if LIBRARY_COPY.search(f)}
    if len(sys.argv) > 2:
        for line in open(sys.argv[2]):
            f, _, r = line.rstrip('\n').partition('\t')
            if f in info:
                out[f] = r
    for n in range(1, 40):
        with open(os.path.join(WORK, 'left-out.txt'), 'w') as fh:
            fh.writelines(f'{f}\t{r}\n' for f, r in sorted(out.items()))
        env = dict(os.environ, MAVEN_OPTS='-Xmx6g')
        log = subprocess.run(['mvn', '-B', 'compile'], cwd=WORK, env=env, capture_output=True, text=True).stdout
        open(f'{WORK}-fit-{n}.log', 'w').write(log)
        if 'BUILD SUCCESS' in log:
            break
        bad = {}
        for line in log.splitlines():
            m = ERROR.search(line)
            if m and (line.startswith('[ERROR]') or line.startswith('e:')):
                f = m.group(1) if m.group(1) in info else STUBS + '/' + m.group(1)
                bad.setdefault(f, m.group(2).strip()[:120])
        stray = [f for f in bad if f not in info]
        if not bad or stray:
            sys.exit(f'round {n}: build failed on files that cannot be left out {stray[:5]}; see {WORK}-fit-{n}.log')
        out.update(bad)
        while True:
            more = dependents(info, out)
            if not more:
                break
            out.update(more)
        print(f'round {n}: {len(bad)} files with errors, {len(out)} left out of {len(files)}', flush=True)
    for target in (WORK, ROOT):
        with open(os.path.join(target, 'left-out.txt'), 'w') as fh:
            fh.write(HEADER)
            fh.writelines(f'{f}\t{r}\n' for f, r in sorted(out.items()))
    print(f'done: {len(files) - len(out)} of {len(files)} files in the build')


if __name__ == '__main__':
    main()
