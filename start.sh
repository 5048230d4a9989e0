#!/usr/bin/env bash
# The start command: runs the app under Robolectric on the Wi-Fi environment in FILE (by default
# the sample), prints what each tab shows and writes each tab's screenshot into OUTDIR.
# Usage: ./start.sh [FILE] [OUTDIR]
set -euo pipefail
cd "$(dirname "$0")"
environment=$(realpath "${1:-stubs/device/sample-environment.txt}")
screens=$(realpath -m "${2:-target/screens}")
mkdir -p "$screens"
if ! mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
        -Dwifi.environment="$environment" -Dscreens.dir="$screens" > "$screens/run.log" 2>&1; then
    cat "$screens/run.log"
    exit 1
fi
cat "$screens/tabs.txt"
echo "Screenshots of the five tabs: $screens/tab-1.png ... tab-5.png"
