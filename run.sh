#!/usr/bin/env bash
# Starts the program: Equinox, through its launcher, with every bundle that `mvn package` laid out in
# target/plugins.
# Extra Java options (for example -Dups.defaultAddress=127.0.0.1) come from JAVA_OPTS.
set -e
here=$(cd "$(dirname "$0")" && pwd)
plugins=$here/target/plugins
conf=$here/target/configuration
data=${UPS_WORKSPACE:-$here/workspace}
mkdir -p "$conf" "$data"
# Runs here never shut this machine down: stubs/bin holds stand-ins of shutdown and systemctl.
export PATH=$here/stubs/bin:$PATH
bundles=$(python3 - "$plugins" <<'PY'
import sys, glob, zipfile
out = []
for jar in sorted(glob.glob(sys.argv[1] + "/*.jar")):
    mf = zipfile.ZipFile(jar).read("META-INF/MANIFEST.MF").decode("utf-8", "replace")
    if "Bundle-SymbolicName:" not in mf or "org.eclipse.osgi_" in jar or "/org.eclipse.osgi-" in jar:
        continue
    out.append("reference:file:" + jar + ("" if "Fragment-Host:" in mf else "@start"))
print(",".join(out))
PY
)
cat > "$conf/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.ignoreApp=false
INI
exec java $JAVA_OPTS -Declipse.e4.inject.javax.warning=false -Dosgi.framework=file:$(ls "$plugins"/org.eclipse.osgi-*.jar) \
	-jar "$here"/target/launcher/org.eclipse.equinox.launcher-*.jar -nosplash -clean \
	-configuration "$conf" -data "$data" -consoleLog -clearPersistedState \
	-application org.eclipse.e4.ui.workbench.swt.E4Application -applicationXMI s.d.manager/Application.e4xmi "$@"
