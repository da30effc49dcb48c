# Stand-in for the allowed-origins service behind lorvoria.allowed-origins.url, which is not part
# of this library: serves allowed-origins.json beside it on 127.0.0.1 (port: first argument, or 8081).
import functools, http.server, os, sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8081
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
