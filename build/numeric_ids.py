#!/usr/bin/env python3
"""Gives each numeric resource id of the code (0x7f...... written as a decimal) its resource.

The ids come from versions of the app that numbered the resource types differently, so one type byte
serves several kinds of resource. Each byte gets one type (TYPES) and each id one entry of that type:
the resource itself where its use is of that kind, else a reference to a resource of the kind its use
needs (aapt resolves it: inflate() of an `array` entry that refers to @layout/x loads layout x). Names
come from each id's use: the field or variable it is bound to, or the class that uses it.
Writes res/values/public.xml, res/values/numeric_ids.xml and the files that don't exist yet (layouts
with the views that their class looks up, placeholder drawables, animations, menus). Run it again after
the code changes; it leaves resources that exist alone, and the lines that it wrote before. Debian's aapt
gives byte 0x01 to attr: the four animations there are attr entries that refer to the animation.
"""
import collections
import os
import re
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
RES = os.path.join(ROOT, "src/main/res")
TYPES = {0x01: "attr", 0x02: "drawable", 0x03: "array", 0x04: "animator", 0x06: "color", 0x07: "dimen",
         0x08: "raw", 0x09: "fraction", 0x0a: "id", 0x0b: "integer", 0x0d: "layout", 0x0f: "menu",
         0x10: "bool", 0x14: "string", 0x15: "style"}
ID = re.compile(r"\b(21[0-9]{8})\b")
WIDGETS = {"View", "TextView", "ImageView", "Button", "ImageButton", "ProgressBar", "EditText", "CheckBox",
           "LinearLayout", "FrameLayout", "RelativeLayout", "ListView", "GridView", "ScrollView", "Switch",
           "SeekBar", "RadioButton", "RadioGroup", "ToggleButton", "Spinner", "ViewGroup", "ViewStub",
           "HorizontalScrollView", "WebView", "CheckedTextView", "TableLayout", "ViewFlipper", "VideoView",
           "TimePicker", "NumberPicker", "RatingBar", "Space", "CompoundButton", "AutoCompleteTextView"}
JAVA_WORDS = {"int", "long", "short", "byte", "char", "float", "double", "boolean", "class", "new", "this",
              "default", "switch", "case", "final", "public", "private", "static", "void", "package", "import",
              "return", "if", "else", "for", "while", "do", "try", "catch", "throw", "interface", "enum"}
PALETTE = ["#1E88E5", "#43A047", "#E53935", "#8E24AA", "#FB8C00", "#00897B", "#5E35B1", "#6D4C41"]


def snake(name):
    name = re.sub(r"^(m|p)(?=[A-Z])", "", name)
    s = re.sub(r"(?<=[a-z0-9])(?=[A-Z])", "_", name).lower()
    return re.sub(r"[^a-z0-9_]", "_", s).strip("_") or "res"


DEFAULT_KIND = {0x01: "anim", 0x02: "drawable", 0x03: "layout", 0x04: "anim", 0x06: "color", 0x07: "dimen", 0x08: "string",
                0x09: "dimen", 0x0a: "id", 0x0b: "integer", 0x0d: "layout", 0x0f: "id", 0x10: "id", 0x14: "string",
                0x15: "style"}
CALLS = [("anim", r"loadAnimation|overridePendingTransition"),
         ("menu", r"inflate(?=\(\s*\d+\s*,\s*menu\b)"),
         ("layout", r"setContentView|setContentLayout|setLayout|inflate|inflateSymbolButton|getLayout"),
         ("array", r"getStringArray|getIntArray|obtainTypedArray|loadMccMncMap|getTextArray"),
         ("color", r"getColor|getColorStateList"),
         ("dimen", r"getDimension\w*|getDimen\w*"),
         ("integer", r"getInteger"),
         ("drawable", r"getDrawable|setImageResource|setImageViewResource|decodeResource|setBackgroundResource"),
         ("id", r"findViewById|findRequiredView\w*|findOptionalView\w*|castView|setOnClickListener"),
         ("string", r"getString|getText|setText|setTitle\w*|message|makeText|setMessage|setContentDescription")]


def kind_of(number, lines):
    """What the code does with the id: the call that takes it, else the kind its type byte mostly serves."""
    for line in lines:
        if re.search(r"@(Bind|BindView|OnClick|OnLongClick)\b", line):
            return "id"
        for kind, calls in CALLS:
            if re.search(r"\b(?:%s)\(\s*(?:[\w.()]+\s*,\s*)?%d\b" % (calls, number), line):
                return kind
    return DEFAULT_KIND.get((number >> 16) & 0xff)


def name_of(number, uses, kind):
    for path, line in uses:
        m = re.search(r"(?:field|method) '(\w+)'", line)
        if m:
            return snake(m.group(1))
    for path, line in uses:
        m = re.search(r"@Bind(?:View)?\(\{?\s*%d\s*\}?\)\s*(?:[\w.<>]+\s+)+(\w+)\s*;" % number, line)
        if m:
            return snake(m.group(1))
        m = re.search(r"(\w+)\s*=\s*[^=;]*\b%d\b" % number, line)
        if m and m.group(1) not in ("i", "view", "v", "id", "res", "result"):
            return snake(m.group(1))
        m = re.search(r"(\w+)\.set(?:Text|Title|ImageResource|BackgroundResource)\(\s*(?:getString\()?%d" % number,
                      line)
        if m and m.group(1) not in ("this", "view"):
            return snake(m.group(1))
    cls = os.path.basename(uses[0][0]).split(".")[0].split("$")[0].replace("_ViewBinding", "")
    if kind == "layout":
        for suffix, prefix in (("Activity", "activity_"), ("Fragment", "fragment_"), ("ViewHolder", "item_"),
                               ("Dialog", "dialog_"), ("View", "view_")):
            if cls.endswith(suffix) and cls != suffix:
                return prefix + snake(cls[:-len(suffix)])
        return "layout_" + snake(cls)
    return snake(cls) + "_" + (kind or "res")


def uses_of_ids():
    uses = collections.defaultdict(list)
    files = {}
    for d, _, fs in os.walk(SRC):
        for f in sorted(fs):
            if not f.endswith((".java", ".kt")):
                continue
            path = os.path.join(d, f)
            lines = open(path, errors="replace").read().split("\n")
            files[path] = lines
            for i, line in enumerate(lines):
                for m in ID.finditer(line):
                    ctx = line if not line.strip().startswith("@") else line + " " + (lines[i + 1] if i + 1 < len(lines) else "")
                    uses[int(m.group(1))].append((path, ctx))
    return uses, files


def defined():
    """Resources that src/main/res holds already: (type, name)."""
    have = set()
    for d, _, fs in os.walk(RES):
        folder = os.path.basename(d).split("-")[0]
        for f in fs:
            path = os.path.join(d, f)
            if folder == "values":
                if f in ("public.xml", "numeric_ids.xml"):
                    continue
                text = open(path, errors="replace").read()
                for tag, name in re.findall(r"<(\w[\w-]*)\s[^>]*?name=\"([^\"]+)\"", text):
                    typ = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                    if tag == "item":
                        m = re.search(r"<item\s[^>]*name=\"%s\"[^>]*type=\"(\w+)\"|<item\s[^>]*type=\"(\w+)\"[^>]*name=\"%s\""
                                      % (re.escape(name), re.escape(name)), text)
                        typ = (m.group(1) or m.group(2)) if m else "item"
                    have.add((typ, name))
            else:
                have.add((folder, f.split(".")[0]))
    return have


def png(path, color):
    rgb = bytes(int(color[i:i + 2], 16) for i in (1, 3, 5))
    raw = b"".join(b"\0" + rgb * 16 for _ in range(16))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def view_types(cls_path, files):
    """The ids that a class and its binders look up, with the type the code casts each view to."""
    base = cls_path.rsplit(".", 1)[0]
    paths = [p for p in (cls_path, base + "$$ViewBinder.java", base + "_ViewBinding.java") if p in files]
    imports = {}
    for p in paths:
        for line in files[p]:
            m = re.match(r"import ([\w.]+)\.(\w+);?$", line.strip())
            if m:
                imports[m.group(2)] = m.group(1) + "." + m.group(2)
    fields = {}
    for line in files[cls_path]:
        m = re.match(r"\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|protected|private|final)\s+)*([A-Z]\w*)\s+(\w+)\s*;", line)
        if m:
            fields[m.group(2)] = m.group(1)
    found = collections.OrderedDict()
    for p in paths:
        for line in files[p]:
            for m in ID.finditer(line):
                number = int(m.group(1))
                if (number >> 16) & 0xff not in (0x0a, 0x0f, 0x10):
                    continue
                typ = None
                c = re.search(r"\((\w+)\)\s*(?:\(View\)\s*)?(?:\w+\.)*(?:findViewById|castView|findRequiredView\w*)\(", line)
                f = re.search(r"field '(\w+)'", line) or re.search(r"\b(\w+)\s*;\s*$", line)
                if c:
                    typ = c.group(1)
                elif f and f.group(1) in fields:
                    typ = fields[f.group(1)]
                if found.get(number) in (None, "View"):
                    found[number] = typ or "View"
    pkg = os.path.relpath(os.path.dirname(cls_path), SRC).replace("/", ".")

    def qualify(t):
        if t in WIDGETS:
            return t
        if t in imports:
            return imports[t]
        if os.path.exists(os.path.join(os.path.dirname(cls_path), t + ".java")):
            return pkg + "." + t
        return "View"
    return [(n, qualify(t)) for n, t in found.items()]


def main():
    uses, files = uses_of_ids()
    have = defined()
    names = {}
    taken = collections.defaultdict(set)
    entries = []
    for number in sorted(uses):
        byte = (number >> 16) & 0xff
        if byte not in TYPES:
            continue
        typ = TYPES[byte]
        kind = kind_of(number, [l for _, l in uses[number]]) or typ
        name = name_of(number, uses[number], kind)
        if name in JAVA_WORDS:
            name += "_res"
        base, k = name, 2
        while name in taken[typ]:
            name, k = "%s_%d" % (base, k), k + 1
        taken[typ].add(name)
        names[number] = (typ, name)
        entries.append((number, typ, name, kind))
    # files and values; the lines of an earlier run stay as they are (their texts may have been edited)
    old = {}
    path = os.path.join(RES, "values/numeric_ids.xml")
    if os.path.exists(path):
        for line in open(path):
            m = re.search(r'name="([^"]+)"', line)
            if m and line.strip().startswith("<") and "<resources" not in line:
                old[m.group(1)] = line.rstrip("\n")
    values = []
    os.makedirs(os.path.join(RES, "layout"), exist_ok=True)
    for number, typ, name, kind in entries:
        if name in old and ('type="%s"' % typ in old[name] or old[name].lstrip().startswith("<%s " % typ)):
            values.append(old[name])
            continue
        same = kind == typ or (typ in ("menu", "bool") and kind == "id")
        if kind in ("layout", "drawable", "anim", "menu", "array") and not same:
            target = ("%s_%s" % (name, kind)) if kind == "array" else name
            values.append('    <item type="%s" name="%s">@%s/%s</item>' % (typ, name, kind, target))
            make(kind, target, number, uses, files, have, names, values)
        elif kind in ("layout", "drawable", "anim", "menu", "array"):
            make(kind, name, number, uses, files, have, names, values)
        elif (typ, name) in have:
            continue
        elif kind == "string" or typ in ("string", "raw"):
            text = name.replace("_", " ").capitalize()
            if typ == "string":
                values.append('    <string name="%s">%s</string>' % (name, text))
            else:
                values.append('    <item type="%s" name="%s" format="string">%s</item>' % (typ, name, text))
        elif kind == "color" or typ == "color":
            values.append('    <item type="%s" name="%s" format="color">%s</item>'
                          % (typ, name, PALETTE[hash(name) % len(PALETTE)]))
        elif kind == "dimen" or typ in ("dimen", "fraction"):
            size = "14sp" if "text" in name or "font" in name else "16dp"
            values.append('    <item type="%s" name="%s" format="dimension">%s</item>' % (typ, name, size))
        elif typ == "integer" or kind == "integer":
            values.append('    <item type="%s" name="%s" format="integer">5</item>' % (typ, name))
        elif typ == "style":
            values.append('    <style name="%s" parent="Theme.AppCompat.Light.DarkActionBar" />' % name)
        elif typ == "bool":
            values.append('    <item type="bool" name="%s">false</item>' % name)
        else:
            values.append('    <item type="%s" name="%s" />' % (typ, name))
    with open(os.path.join(RES, "values/numeric_ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- The resources of the numeric ids in the code:'
                ' build/numeric_ids.py writes this file. -->\n<resources>\n' + "\n".join(values) + "\n</resources>\n")
    with open(os.path.join(RES, "values/public.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- The numeric ids that the code holds keep their'
                ' values: build/numeric_ids.py writes this file. -->\n<resources>\n')
        for number, typ, name, _ in entries:
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (typ, name, number))
        f.write("</resources>\n")


def make(kind, name, number, uses, files, have, names, values):
    if (kind, name) in have:
        return
    have.add((kind, name))
    folder = os.path.join(RES, kind)
    if kind != "array":
        os.makedirs(folder, exist_ok=True)
    xmlns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    if kind == "drawable":
        png(os.path.join(folder, name + ".png"), PALETTE[number % len(PALETTE)])
    elif kind == "anim":
        a, b = ("1", "0") if "out" in name or "exit" in name else ("0", "1")
        write(os.path.join(folder, name + ".xml"),
              '<alpha %s android:duration="200" android:fromAlpha="%s" android:toAlpha="%s" />\n' % (xmlns, a, b))
    elif kind == "menu":
        write(os.path.join(folder, name + ".xml"), "<menu %s />\n" % xmlns)
    elif kind == "array":
        values.append('    <string-array name="%s" />' % name)
    elif kind == "layout":
        path, line = uses[number][0]
        cast = re.search(r"\((\w+)\)\s*\w+\.inflate\(\s*%d" % number, line)
        views = view_types(path, files) if path in files else []
        ref = lambda n: "@%s/%s" % names[n]
        if cast:
            root = cast.group(1)
            body = "<%s %s\n    android:layout_width=\"match_parent\"\n    android:layout_height=\"wrap_content\" />\n" % (root, xmlns)
        else:
            rows = "".join('\n    <%s\n        android:id="%s"\n        android:layout_width="match_parent"\n'
                           '        android:layout_height="wrap_content" />\n' % (t, ref(n)) for n, t in views if n in names)
            body = ("<LinearLayout %s\n    android:layout_width=\"match_parent\"\n    android:layout_height=\"match_parent\"\n"
                    "    android:orientation=\"vertical\">\n%s</LinearLayout>\n" % (xmlns, rows))
        write(os.path.join(folder, name + ".xml"), body)


def write(path, body):
    with open(path, "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n' + body)


if __name__ == "__main__":
    main()
