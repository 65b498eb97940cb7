#!/bin/sh
# Stand-in for the catalog server: serves this folder's documents and images on this machine, at the
# address of the app's catalog_url setting.
exec python3 -m http.server "${1:-8765}" --bind localhost --directory "$(dirname "$0")"
