#!/usr/bin/env python3
"""Turns the ids that src/main/java/com/wx/icampus/ui/R.java gives into aapt <public> pins.

Usage: r_pins.py R.java res_dir out/public.xml r_output_dir
Only names that a resource in res_dir defines are pinned (aapt refuses a pin with no resource);
ids that layouts define with @+id/ are declared as <item type="id"/> beside their pin.
"""
import os, re, sys
from xml.sax.saxutils import quoteattr

r_java, res_dir, out_file, r_dir = sys.argv[1:5]
os.makedirs(r_dir, exist_ok=True)
os.makedirs(os.path.dirname(out_file), exist_ok=True)

entries, cls = [], None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
    if m and cls != "styleable":
        entries.append((cls, m.group(1), m.group(2)))

defined = {}          # (type, R name) -> name as the resource writes it
layout_ids = set()
value_tags = {"string": "string", "color": "color", "style": "style", "attr": "attr", "dimen": "dimen",
              "string-array": "array", "integer-array": "array", "array": "array", "integer": "integer",
              "bool": "bool", "plurals": "plurals", "drawable": "drawable"}
for folder in sorted(os.listdir(res_dir)) if os.path.isdir(res_dir) else []:
    path = os.path.join(res_dir, folder)
    rtype = folder.split("-")[0]
    for f in sorted(os.listdir(path)):
        text = open(os.path.join(path, f), encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
        layout_ids.update(re.findall(r'"@\+id/(\w+)"', text))
        if rtype != "values":
            defined[(rtype, f.split(".")[0])] = f.split(".")[0]
            continue
        for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', text):
            if tag == "item":
                m = re.search(r'<item\s[^>]*?type="(\w+)"[^>]*?name="%s"|<item\s[^>]*?name="%s"[^>]*?type="(\w+)"'
                              % (re.escape(name), re.escape(name)), text)
                tag = (m.group(1) or m.group(2)) if m else None
            else:
                tag = value_tags.get(tag)
            if tag:
                defined[(tag, name.replace(".", "_"))] = name

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for rtype, name, value in entries:
    if rtype == "id" and ("id", name) not in defined and name in layout_ids:
        lines.append('  <item type="id" name=%s/>' % quoteattr(name))
        defined[("id", name)] = name
    if (rtype, name) in defined:
        lines.append('  <public type="%s" name=%s id="%s"/>' % (rtype, quoteattr(defined[(rtype, name)]), value))
lines.append("</resources>")
open(out_file, "w", encoding="utf-8").write("\n".join(lines) + "\n")
