#!/bin/bash
# Resource step: links src/main/res into target/resources.ap_ with Debian's aapt, pinning every
# id to the number the committed R.java gives it (R.java is the R the code compiles against).
set -e
fw=$1
gen=target/res-gen
rm -rf $gen
mkdir -p $gen/scratch $gen/res/values
aapt package -f -m -J $gen/scratch -M src/main/AndroidManifest.xml -S src/main/res -I "$fw"
awk '
  /static final class/ { t = $0; sub(/.*class +/, "", t); sub(/[ {].*/, "", t); next }
  t != "styleable" && /int [A-Za-z0-9_]+ *= *[0-9a-fx]+;/ {
    l = $0; sub(/.*final int +/, "", l); sub(/;.*/, "", l); split(l, kv, / *= */)
    if (FILENAME == ARGV[1]) { id[t "/" kv[1]] = kv[2] }
    else if ((t "/" kv[1]) in id) {
      if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", kv[1]
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, kv[1], id[t "/" kv[1]]
    }
  }
  BEGIN { print "<resources>" } END { print "</resources>" }
' src/main/java/com/syvevik/zmt_v001/R.java $gen/scratch/com/syvevik/zmt_v001/R.java > $gen/res/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $gen/res -S src/main/res -I "$fw" \
  -F target/resources.ap_
