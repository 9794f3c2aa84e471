#!/usr/bin/env python3
"""Finds which source files compile, for the list of files left out of the build.

  build/fixpoint.py            compile all of src/main/java and stubs/java with kotlinc and javac, drop
                               each file that has an error, repeat until all compile; writes
                               build/excluded.txt (only files that don't compile) and target/snapshot
                               (the classes that compiled).
  build/fixpoint.py --check F  compile the files F (and the resources) against target/snapshot, and print
                               the errors: a part's quick check, leaving the build and the list alone.
Needs target/cp.txt and target/kotlinc-cp.txt (build/classpath.sh writes them).
"""
import os
import re
import shutil
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(os.environ.get("BUILD_DIR", os.path.join(ROOT, "target")))
ROOTS = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs/java")]


def read(path):
    with open(path) as f:
        return f.read().strip()


def sources():
    out = []
    for r in ROOTS:
        for d, _, files in os.walk(r):
            out += [os.path.join(d, f) for f in files if f.endswith((".java", ".kt"))]
    return sorted(out)


def rel(path):
    for r in ROOTS:
        if path.startswith(r + "/"):
            return os.path.relpath(path, r)
    return path


def r_sources(gen):
    subprocess.run(["bash", os.path.join(ROOT, "build/resources.sh"), gen], check=True)
    return [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs if f.endswith(".java")]


def kotlinc(kts, javas, cp, out):
    if not kts:
        return {}, ""
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argf = os.path.join(out + ".args")
    kcp = read(os.path.join(T, "kotlinc-cp.txt"))
    plugins = ["-Xplugin=" + j for j in kcp.split(":") if "kotlin-parcelize-compiler" in j]
    with open(argf, "w") as f:
        f.write("\n".join(plugins + ['-cp', cp, '-d', out, '-jvm-target', '17', '-no-stdlib', '-no-reflect',
                           '-Xjvm-default=all-compatibility', '-Xnullability-annotations=@android.annotation:warn', '-nowarn'] + kts + javas))
    p = subprocess.run(["java", "-Xmx6g", "-cp", read(os.path.join(T, "kotlinc-cp.txt")),
                        "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + argf],
                       capture_output=True, text=True, cwd=ROOT)
    bad = {}
    for m in re.finditer(r"^(?:e: (?:file://)?)?(\S+\.(?:kt|java)):\d+:\d+:? (?:error: )?(.*)$", p.stdout + p.stderr, re.M):
        if "warning:" not in m.group(2):
            bad.setdefault(os.path.join(ROOT, m.group(1)), []).append(m.group(2))
    if p.returncode and not bad:
        sys.stderr.write(p.stdout[-3000:] + p.stderr[-3000:])
        raise SystemExit("kotlinc failed without a file error")
    return bad, p.stdout + p.stderr


def javac(javas, cp, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argf = os.path.join(out + ".args")
    with open(argf, "w") as f:
        f.write("\n".join(["-cp", cp, "-d", out, "-nowarn", "-proc:none", "-encoding", "UTF-8",
                           "-Xmaxerrs", "100000", "--release", "17"] + javas))
    p = subprocess.run(["javac", "-J-Xmx6g", "@" + argf], capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r"^(/[^:\n]+\.java):\d+: error: (.*)$", p.stderr, re.M):
        bad.setdefault(m.group(1), []).append(m.group(2))
    if p.returncode and not bad:
        sys.stderr.write(p.stderr[-3000:])
        raise SystemExit("javac failed without a file error")
    return bad, p.stderr


def compile_set(files, rsrc, base_cp, work, loop=True):
    """Compiles files; with loop, drops failing ones until the rest compile. Returns (kept, errors)."""
    files = set(files)
    errors = {}
    while True:
        kts = sorted(f for f in files if f.endswith(".kt"))
        javas = sorted(f for f in files if f.endswith(".java"))
        kout = os.path.join(work, "kotlin")
        bad, log = kotlinc(kts, javas + rsrc, base_cp, kout)
        if bad:
            errors.update(bad)
            if not loop:
                print(log)
                return files, errors
            files -= set(bad)
            print(f"kotlinc: {len(bad)} files dropped, {len(files)} left", flush=True)
            continue
        jout = os.path.join(work, "java")
        bad, log = javac(javas + rsrc, base_cp + ":" + kout, jout)
        bad = {k: v for k, v in bad.items() if k in files}
        if bad:
            errors.update(bad)
            if not loop:
                print(log)
                return files, errors
            files -= set(bad)
            print(f"javac: {len(bad)} files dropped, {len(files)} left", flush=True)
            continue
        return files, errors


def only(log, files):
    """The compiler's messages about the given files."""
    keep, out = False, []
    for line in log.splitlines():
        m = re.match(r"^(?:e: (?:file://)?)?(\S+\.(?:kt|java)):\d+:", line)
        if m:
            keep = os.path.join(ROOT, m.group(1)) in files and "warning:" not in line
        if keep:
            out.append(line)
    return "\n".join(out)


def check(files, cp):
    """Compiles files against target/snapshot, other sources of the tree by reference; prints their errors."""
    work = tempfile.mkdtemp(prefix="check-")
    try:
        rsrc = r_sources(os.path.join(work, "r"))
        cp = cp + ":" + os.path.join(T, "snapshot")
        kts = [f for f in files if f.endswith(".kt")]
        given = [f for f in files if f.endswith(".java")]
        others = [f for f in sources() if f.endswith(".java") and f not in files]
        kout = os.path.join(work, "kotlin")
        bad, log = kotlinc(kts, given + others + rsrc, cp, kout)
        if bad:
            print(only(log, set(files)))
        jout = os.path.join(work, "java")
        jbad = {}
        if given:
            path = ":".join(ROOTS)
            jbad, log = javac(["-sourcepath", path, "-implicit:none"] + given + rsrc, cp + ":" + kout, jout)
            jbad = {k: v for k, v in jbad.items() if k in files}
            print(only(log, set(files)))
        n = len(set(bad) | set(jbad))
        print(f"{n} of {len(files)} files with errors")
        return 1 if n else 0
    finally:
        shutil.rmtree(work, ignore_errors=True)


def main():
    cp = read(os.path.join(T, "cp.txt")) + ":" + os.path.join(T, "classes")
    if len(sys.argv) > 1 and sys.argv[1] == "--check":
        sys.exit(check([os.path.abspath(f) for f in sys.argv[2:]], cp))
    work = os.path.join(T, "fixpoint")
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work)
    rsrc = r_sources(os.path.join(work, "r"))
    everything = sources()
    kept, errors = compile_set(everything, rsrc, cp, work)
    old = {}
    path = os.path.join(ROOT, "build/excluded.txt")
    header = []
    if os.path.exists(path):
        for line in open(path):
            if line.startswith("#"):
                header.append(line)
            elif line.strip():
                old[line.split()[0]] = line.rstrip("\n")
    with open(path, "w") as f:
        f.writelines(header)
        for s in sorted(set(everything) - kept, key=rel):
            first = (errors.get(s) or ["depends on a file left out"])[0]
            f.write(f"{rel(s)}  # {first[:120]}\n")
    snap = os.path.join(T, "snapshot")
    shutil.rmtree(snap, ignore_errors=True)
    shutil.copytree(os.path.join(work, "java"), snap)
    shutil.copytree(os.path.join(work, "kotlin"), snap, dirs_exist_ok=True)
    print(f"{len(kept)} of {len(everything)} files compile; {len(everything) - len(kept)} left out")


if __name__ == "__main__":
    main()
