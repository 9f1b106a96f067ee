#!/usr/bin/env bash
# Starts the photo service stand-in, then the app under Robolectric pointed at it (see README).
set -euo pipefail
cd "$(dirname "$0")"
port=${PHOTOS_PORT:-8089}
java stubs/photos/PhotoServer.java "$port" stubs/photos/images &
trap 'kill $!' EXIT
mvn -q -B test -Dtest=StartApp -Dphotos.url="http://localhost:$port/photos"
