#!/system/bin/sh
# Writes the package list of the distribution mounted at /sdcard/mnt to
# /sdcard/mnt/root/listpack.json as {"tools":[{"nombre":"...","descripcion":"..."}]},
# read from the distribution's own apt lists. Needs only busybox's cat, mkdir and awk.
mnt=/sdcard/mnt
mkdir -p "$mnt/root"
cat "$mnt"/var/lib/apt/lists/*_Packages 2>/dev/null | awk '
function json(s) {
    gsub(/\\/, "&&", s)
    gsub(/"/, "\\\"", s)
    gsub(/\t/, "\\t", s)
    gsub(/\r/, "", s)
    return "\"" s "\""
}
BEGIN { printf "{\"tools\":[" }
/^Package: / { name = substr($0, 10) }
/^Description(-[a-zA-Z_]+)?: / {
    if (count++) printf ","
    printf "{\"nombre\":%s,\"descripcion\":%s}", json(name), json(substr($0, index($0, ": ") + 2))
}
END { print "]}" }' > "$mnt/root/listpack.json"
