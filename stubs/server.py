#!/usr/bin/env python3
"""Stand-in for the app's backend: on port 80 it answers the host probe with 204 and prints each
report that it receives."""
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.send_response(204)
        self.end_headers()

    def do_POST(self):
        print("report:", self.rfile.read(int(self.headers["Content-Length"])).decode(), flush=True)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(b'{"ret":200}')


HTTPServer(("127.0.0.1", 80), Handler).serve_forever()
