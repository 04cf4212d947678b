#!/usr/bin/env python3
# Builds the dictionary database res/raw/xhzd (table xhzd_surnfu) from Debian's unicode-data and rime-data-wubi.
import bz2
import html
import os
import re
import sqlite3
import unicodedata

UNI = '/usr/share/unicode/'
WUBI = '/usr/share/rime-data/wubi86.dict.yaml'
MAIN = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..')
OUT = os.path.join(MAIN, 'src/main/res/raw/xhzd')
PINYIN_JAVA = os.path.join(MAIN, 'src/main/java/cn/xl/zidian/Utils/PinYin.java')
FIELDS = {'kGB0', 'kMandarin', 'kXHC1983', 'kHanyuPinyin', 'kDefinition', 'kTotalStrokes', 'kRSUnicode',
          'kTraditionalVariant'}
TONES = '\u0304\u0301\u030c\u0300'
MAX_READINGS = 8

# Unihan fields by character: {'好': {'kMandarin': 'hǎo', ...}}
uni = {}
for name in ('Readings', 'IRGSources', 'OtherMappings', 'RadicalStrokeCounts', 'Variants'):
    with bz2.open(UNI + 'Unihan_%s.txt.bz2' % name, 'rt', encoding='utf-8') as f:
        for line in f:
            parts = line.rstrip('\n').split('\t')
            if len(parts) == 3 and parts[1] in FIELDS:
                uni.setdefault(chr(int(parts[0][2:], 16)), {})[parts[1]] = parts[2]

# Radical number (e.g. "38" or "120'") -> its CJK unified ideograph.
radicals = {}
with open(UNI + 'CJKRadicals.txt', encoding='utf-8') as f:
    for line in f:
        if line.strip() and not line.startswith('#'):
            num, _, ideo = [p.strip() for p in line.split(';')]
            radicals[num] = chr(int(ideo, 16))

# Single character -> (code length, weight, code) of its longest (then heaviest) wubi86 code.
wubi = {}
with open(WUBI, encoding='utf-8') as f:
    body = False
    for line in f:
        if line.startswith('...'):
            body = True
            continue
        parts = line.rstrip('\n').split('\t')
        if not body or len(parts) < 2 or len(parts[0]) != 1:
            continue
        weight = int(parts[2]) if len(parts) > 2 and parts[2].isdigit() else 0
        best = (len(parts[1]), weight, parts[1].lower())
        if best > wubi.get(parts[0], (0, -1, '')):
            wubi[parts[0]] = best

# Keys of PinYin.PY_ID (the readings that have a sound).
with open(PINYIN_JAVA, encoding='utf-8') as f:
    keys = set(re.findall(r'PY\.equals\("([^"]*)"\)', f.read()))


def as_key(reading):
    r = unicodedata.normalize('NFC', reading.strip().lower())
    if not any(t in unicodedata.normalize('NFD', r) for t in TONES):
        neutral = r.replace('a', 'ɑ')
        if neutral in keys or r not in keys:
            r = neutral
    return r


def toneless(reading):
    d = unicodedata.normalize('NFD', reading.replace('ɑ', 'a')).replace('u\u0308', 'v')
    return ''.join(c for c in d if not unicodedata.combining(c))


def readings(u):
    found = u.get('kMandarin', '').split()
    for token in u.get('kXHC1983', '').split():
        found.append(token.split(':')[1])
    for token in u.get('kHanyuPinyin', '').split():
        found.extend(token.split(':')[1].split(','))
    result = []
    for r in found:
        k = as_key(r)
        if k and k not in result:
            result.append(k)
    return result[:MAX_READINGS]


rows = []
missing = set()
missing_count = 0
for zi, u in uni.items():
    if 'kGB0' not in u:
        continue
    pinyin = readings(u)
    for r in pinyin:
        if r not in keys:
            missing.add(r)
            missing_count += 1
    py = []
    for r in pinyin:
        if toneless(r) not in py:
            py.append(toneless(r))
    radical = radicals.get(u.get('kRSUnicode', '').split(' ')[0].split('.')[0], '')
    strokes = int(u['kTotalStrokes'].split()[0]) if 'kTotalStrokes' in u else None
    definition = u.get('kDefinition')
    for v in u.get('kTraditionalVariant', '').split():
        definition = definition or uni.get(chr(int(v[2:], 16)), {}).get('kDefinition')
    senses = [html.escape(s.strip()) for s in (definition or '').split(';') if s.strip()]
    jijie = '<p>%s</p>' % '; '.join(senses)
    xiangjie = '<b>%s</b><br>' % ', '.join(pinyin)
    xiangjie += ''.join('%d. %s<br>' % (i + 1, s) for i, s in enumerate(senses))
    rows.append((u['kGB0'], zi, ','.join(py), ','.join(pinyin), wubi.get(zi, (0, 0, ''))[2], radical, strokes,
                 jijie, xiangjie))
rows.sort()

os.makedirs(os.path.dirname(OUT), exist_ok=True)
if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.execute('create table xhzd_surnfu (id INTEGER PRIMARY KEY, zi TEXT, py TEXT, pinyin TEXT, wubi TEXT, '
           'bushou TEXT, bihua INTEGER, jijie TEXT, xiangjie TEXT)')
db.executemany('insert into xhzd_surnfu values (?,?,?,?,?,?,?,?,?)', [(i + 1,) + r[1:] for i, r in enumerate(rows)])
db.execute('create index xhzd_zi on xhzd_surnfu (zi)')
db.commit()
db.execute('vacuum')
db.close()
print('%d rows, %d readings without a PY_ID key (%d distinct: %s)' % (len(rows), missing_count, len(missing),
                                                                    ' '.join(sorted(missing))))
