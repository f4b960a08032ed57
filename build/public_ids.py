#!/usr/bin/env python3
"""Pins the resource ids that the code holds as constants.

Usage: public_ids.py SRC_ROOT OUT_RES RES_DIR...

Reads every `name = 0x7f...;` / `name = 2131...;` in the Java and Kotlin sources under SRC_ROOT
(app/resource, ui/resources, app/config, resource/ids, ...), and writes OUT_RES/values/public.xml
and OUT_RES/values/ids.xml for aapt (v1), given as its first -S. Every resource of a type the code
holds ids for that one of RES_DIR defines is pinned: a name the code holds keeps the code's value,
and any other name takes an entry past the last one the code holds, so that no resource lands on a
number the code gives to another name. Conflicts between the constants are reported on stderr and
left unpinned.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

# The type byte of the ids in the code, by the classes that hold them (attr is always 0x01 in aapt).
TYPES = {0x02: 'animator', 0x07: 'drawable', 0x08: 'id', 0x09: 'integer', 0x0b: 'layout',
         0x0e: 'string', 0x11: 'xml'}
VALUE_TAGS = {'string': 'string', 'dimen': 'dimen', 'color': 'color', 'integer': 'integer',
              'bool': 'bool', 'style': 'style', 'attr': 'attr', 'drawable': 'drawable',
              'fraction': 'fraction', 'plurals': 'plurals', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}
CONST = re.compile(r'\b(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*[;\n]')


def warn(msg):
    print('public_ids: ' + msg, file=sys.stderr)


def constants(src_root):
    """(type, name) -> {value: [files]} for every resource id constant in the sources."""
    held = {}
    for d, _, files in os.walk(src_root):
        for f in files:
            if not f.endswith(('.java', '.kt')):
                continue
            path = os.path.join(d, f)
            with open(path, encoding='utf-8', errors='replace') as fh:
                text = fh.read()
            if not re.search(r'\b(0[xX]7[fF][0-9a-fA-F]{6}|21\d{8})\b', text):
                continue
            text = re.sub(r'//[^\n]*', '', re.sub(r'/\*.*?\*/', ' ', text, flags=re.S))
            for m in CONST.finditer(text):
                value = int(m.group(2), 0)
                if value >> 24 != 0x7f:
                    continue
                kind = TYPES.get(value >> 16 & 0xff)
                if kind is None:
                    warn('%s: %s = 0x%08x has a type byte of no known type' % (path, m.group(1), value))
                    continue
                held.setdefault((kind, m.group(1)), {}).setdefault(value, []).append(path)
    return held


def defined(res_dirs):
    """type -> set of names that the resource folders define."""
    found = {}
    add = lambda kind, name: found.setdefault(kind, set()).add(name)
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for sub in sorted(os.listdir(res)):
            folder = os.path.join(res, sub)
            if not os.path.isdir(folder):
                continue
            kind = sub.split('-')[0]
            for f in sorted(os.listdir(folder)):
                path = os.path.join(folder, f)
                if kind != 'values':
                    add(kind, f.split('.')[0])
                if not f.endswith('.xml'):
                    continue
                with open(path, encoding='utf-8', errors='replace') as fh:
                    text = fh.read()
                for name in re.findall(r'@\+id/([\w.]+)', text):
                    add('id', name)
                if kind != 'values':
                    continue
                try:
                    root = ET.fromstring(text.encode('utf-8'))
                except ET.ParseError as e:
                    warn('%s: %s' % (path, e))
                    continue
                for el in root:
                    name = el.get('name')
                    if not name:
                        continue
                    tag = 'item' if el.tag == 'item' else el.tag
                    if tag == 'item':
                        if el.get('type'):
                            add(el.get('type'), name)
                    elif tag in VALUE_TAGS:
                        add(VALUE_TAGS[tag], name)
                    attrs = [el] if tag == 'attr' else el.findall('attr') if tag == 'declare-styleable' else []
                    for a in attrs:
                        # aapt v1 makes an id of every enum and flag symbol.
                        for sym in a:
                            if sym.tag in ('enum', 'flag') and sym.get('name'):
                                add('id', sym.get('name'))
    return found


def main():
    src_root, out_res, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
    held = constants(src_root)
    have = defined(res_dirs)
    pins = {}  # (type, name) -> value
    for (kind, name), values in sorted(held.items()):
        if len(values) > 1:
            warn('%s/%s has different values in the code, left unpinned: %s' % (kind, name, '; '.join(
                '0x%08x in %s' % (v, ', '.join(sorted(set(p)))) for v, p in sorted(values.items()))))
            continue
        if name in have.get(kind, ()):
            pins[(kind, name)] = next(iter(values))
    by_value = {}
    for key, value in sorted(pins.items()):
        by_value.setdefault(value, []).append(key)
    for value, keys in by_value.items():
        if len(keys) > 1:
            warn('0x%08x is held under several names, left unpinned: %s' % (
                value, ', '.join('%s/%s' % k for k in keys)))
            for k in keys:
                del pins[k]
    # Every other defined resource of these types goes past the code's last entry of its type.
    for type_byte, kind in sorted(TYPES.items()):
        names = have.get(kind, set())
        if not names:
            continue
        held_entries = [v & 0xffff for (k, _), vs in held.items() if k == kind for v in vs]
        next_entry = max(held_entries, default=-1) + 1
        for name in sorted(names):
            if (kind, name) not in pins:
                pins[(kind, name)] = 0x7f000000 | type_byte << 16 | next_entry
                next_entry += 1
    values = os.path.join(out_res, 'values')
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Generated by build/public_ids.py. -->\n<resources>\n')
        for (kind, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
            fh.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        fh.write('</resources>\n')
    with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Generated by build/public_ids.py. -->\n<resources>\n')
        for kind, name in sorted(pins):
            if kind == 'id':
                fh.write('    <item type="id" name="%s"/>\n' % name)
        fh.write('</resources>\n')
    kept = sum(1 for k in pins if k in held)
    print('public_ids: %d resources pinned, %d of them at the code\'s values (of %d names the code holds)'
          % (len(pins), kept, len(held)))


if __name__ == '__main__':
    main()
