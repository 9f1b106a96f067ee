#!/usr/bin/env bash
# Starts the app: the photo service stand-in on this machine, then ActivityCalendar under
# Robolectric, its host here, pointed at it. Prints the screen and saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
port=${PHOTOS_PORT:-8089}
java stubs/photos/PhotoServer.java "$port" stubs/photos/images &
trap 'kill $!' EXIT
mvn -q -B test -Dtest=StartApp -Dphotos.url="http://localhost:$port/photos"
