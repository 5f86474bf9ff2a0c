#!/usr/bin/env python3
"""Resource helpers for build/android.sh.

  respin.py public OUTRES RJAVA... -- RESDIR...
      Writes OUTRES/values/public.xml (and gen_ids.xml) pinning the ids of the given R.java files for the names
      the resource dirs define. aapt requires attr to be type 0x01 while these R classes hold anim at 0x01 and
      attr at 0x04, so attr entries are pinned under 0x01 and anim entries under 0x04; `swap` undoes that.
  respin.py fixres RESDIR
      Rewrites forms of a library's res that Debian's aapt (v1) can't read: `<id name="x"/>`, android:lStar (API 31),
      an attr named twice in one declare-styleable, and an @id/ used before its @+id/.
  respin.py swap APK
      Swaps the type ids 0x01 and 0x04 of package 0x7f in the packed resources (arsc and compiled XML).
"""
import os, re, struct, sys, zipfile, shutil
from xml.etree import ElementTree as ET

A, B = 0x01, 0x04


def read_r(path):
    out, cls = [], None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'public static (?:final )?class (\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cls and cls != 'styleable':
            out.append((cls, m.group(1), int(m.group(2), 0)))
    return out


VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'bool': 'bool',
               'integer': 'integer', 'plurals': 'plurals', 'drawable': 'drawable', 'fraction': 'fraction'}


def defined(resdirs):
    names = set()
    for rd in resdirs:
        if not os.path.isdir(rd):
            continue
        for folder in os.listdir(rd):
            t = folder.split('-')[0]
            fd = os.path.join(rd, folder)
            for f in os.listdir(fd):
                p = os.path.join(fd, f)
                if t == 'values':
                    try:
                        root = ET.parse(p).getroot()
                    except ET.ParseError:
                        continue
                    for el in root:
                        n = el.get('name')
                        if not n:
                            continue
                        if el.tag == 'item':
                            names.add((el.get('type', ''), n))
                        elif el.tag == 'declare-styleable':
                            for at in el.iter('attr'):
                                if ':' not in at.get('name', ':'):
                                    names.add(('attr', at.get('name')))
                        elif el.tag in VALUE_TYPES:
                            names.add((VALUE_TYPES[el.tag], n))
                else:
                    names.add((t, f.split('.')[0]))
                    if f.endswith('.xml'):
                        for m in re.finditer(r'@\+id/(\w+)', open(p, encoding='utf-8', errors='replace').read()):
                            names.add(('id', m.group(1)))
    return names


def public(outres, rjavas, resdirs):
    have = defined(resdirs)
    seen, lines, ids = {}, [], []
    for rj in rjavas:
        for t, n, v in read_r(rj):
            if (t, n) in seen:
                continue
            seen[(t, n)] = v
            if t == 'id':
                ids.append(n)
            elif (t, n) not in have:
                continue
            typ = (v >> 16) & 0xff
            if typ in (A, B):
                v = (v & 0xff00ffff) | ((B if typ == A else A) << 16)
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
    os.makedirs(os.path.join(outres, 'values'), exist_ok=True)
    with open(os.path.join(outres, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    with open(os.path.join(outres, 'values', 'gen_ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n'
                % '\n'.join('  <item type="id" name="%s"/>' % n for n in ids))


def fixres(resdir):
    for folder in os.listdir(resdir):
        for f in os.listdir(os.path.join(resdir, folder)):
            p = os.path.join(resdir, folder, f)
            if not f.endswith('.xml'):
                continue
            s = o = open(p, encoding='utf-8').read()
            s = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', s)
            s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
            s = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', s)
            if folder.startswith('values'):
                s = re.sub(r'<attr\b([^>]*?)\sformat="[^"]*"([^>]*name="android:)', r'<attr\1\2', s)
                s = re.sub(r'(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"', r'\1', s)
                def dedupe(m):
                    seen = set()
                    def one(a):
                        if a.group(1) in seen:
                            return ''
                        seen.add(a.group(1))
                        return a.group(0)
                    return re.sub(r'\s*<attr name="([^"]+)"\s*/>', one, m.group(0))
                s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, s, flags=re.S)
            else:
                s = s.replace('"@id/', '"@+id/')
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)


def sw(ident):
    if ident >> 24 == 0x7f and ((ident >> 16) & 0xff) in (A, B):
        t = (ident >> 16) & 0xff
        return (ident & 0xff00ffff) | ((B if t == A else A) << 16)
    return ident


def patch_u32(buf, off):
    struct.pack_into('<I', buf, off, sw(struct.unpack_from('<I', buf, off)[0]))


def patch_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
        patch_u32(buf, off + 4)


def swap_xml(buf):
    hsize, = struct.unpack_from('<H', buf, 2)
    off = hsize
    while off < len(buf):
        ctype, chs, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:
            for p in range(off + chs, off + csize, 4):
                patch_u32(buf, p)
        elif ctype == 0x0102:
            ext = off + chs
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                patch_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:
            patch_value(buf, off + chs + 4)
        off += csize


def swap_arsc(buf):
    hsize, = struct.unpack_from('<H', buf, 2)
    off = hsize
    while off < len(buf):
        ctype, chs, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, off + 8)[0] == 0x7f:
            swap_package(buf, off, chs, csize)
        off += csize


def swap_package(buf, pkg, phs, psize):
    type_strings, = struct.unpack_from('<I', buf, pkg + 8 + 4 + 256)
    ts = pkg + type_strings
    hs, = struct.unpack_from('<H', buf, ts + 2)
    o1, o4 = ts + hs + 4 * (A - 1), ts + hs + 4 * (B - 1)
    v1, v4 = struct.unpack_from('<I', buf, o1)[0], struct.unpack_from('<I', buf, o4)[0]
    struct.pack_into('<I', buf, o1, v4)
    struct.pack_into('<I', buf, o4, v1)
    off = pkg + phs
    while off < pkg + psize:
        ctype, chs, csize = struct.unpack_from('<HHI', buf, off)
        if ctype in (0x0201, 0x0202):
            if buf[off + 8] in (A, B):
                buf[off + 8] = B if buf[off + 8] == A else A
        if ctype == 0x0201:
            count, start = struct.unpack_from('<II', buf, off + 12)
            for i in range(count):
                eo, = struct.unpack_from('<I', buf, off + chs + 4 * i)
                if eo == 0xffffffff:
                    continue
                e = off + start + eo
                esize, flags = struct.unpack_from('<HH', buf, e)
                if flags & 0x0001:
                    patch_u32(buf, e + 8)
                    n, = struct.unpack_from('<I', buf, e + 12)
                    m = e + esize
                    for _ in range(n):
                        patch_u32(buf, m)
                        patch_value(buf, m + 4)
                        m += 12
                else:
                    patch_value(buf, e + esize)
        off += csize


def swap(apk):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                swap_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            zout.writestr(info, bytes(data), compress_type=info.compress_type)
    shutil.move(tmp, apk)


if __name__ == '__main__':
    if sys.argv[1] == 'public':
        i = sys.argv.index('--')
        public(sys.argv[2], sys.argv[3:i], sys.argv[i + 1:])
    elif sys.argv[1] == 'fixres':
        fixres(sys.argv[2])
    elif sys.argv[1] == 'swap':
        swap(sys.argv[2])
