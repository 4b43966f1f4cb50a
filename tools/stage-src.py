#!/usr/bin/env python3
"""Stages the app's sources for the compilers: src/main/java less the files listed in kept-out.txt,
plus the replacements of unserved libraries in stubs/main/java.
   stage-src.py BASEDIR OUTDIR [EXTRA_LIST]
kept-out.txt: one path (relative to src/main/java) a line, then '#' and why; blank lines and '#' lines are skipped."""
import os, shutil, sys

base, out = sys.argv[1], sys.argv[2]
kept_out = set()
for listed in [os.path.join(base, "kept-out.txt")] + [a for a in sys.argv[3:] if a and os.path.isfile(a)]:
    with open(listed) as f:
        for line in f:
            path = line.split("#", 1)[0].strip()
            if path:
                kept_out.add(path)

shutil.rmtree(out, ignore_errors=True)
staged = 0
for root in ("src/main/java", "stubs/main/java"):
    top = os.path.join(base, root)
    for d, _, files in os.walk(top):
        for name in files:
            src = os.path.join(d, name)
            rel = os.path.relpath(src, top)
            if root == "src/main/java" and rel in kept_out:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
            staged += 1
missing = [p for p in kept_out if not os.path.exists(os.path.join(base, "src/main/java", p))]
if missing:
    sys.exit("kept-out.txt names files that do not exist: " + ", ".join(sorted(missing)))
print(f"[stage-src] {staged} sources staged, {len(kept_out)} kept out")
