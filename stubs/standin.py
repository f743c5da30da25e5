#!/usr/bin/env python3
# Stand-in for the site server and for the SaaS back office with its SSO token
# service, for local runs and tests of the tool. One program, state in memory, every answer computed
# from the request and that state. Routing is by Host: bo-* is the back office, msg-*/gateway-* the
# token service, any other name the site server. stubs/start.sh starts it (HTTPS 443, HTTP 8080).
import argparse, base64, gzip, itertools, json, re, secrets, ssl, sys, threading, traceback, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

SITE_VERSION = "16.2.100"
OLD_VERSION = "16.1.200"
SEED_ACCOUNT = "100000001"   # back-office account of the seeded tenants (no farm's account)
LOCK = threading.RLock()

store = {}          # scope ("site" | ("space", ss) | ("ws", ss, ws)) -> entity type -> id -> entity
blobs = {}          # (scope, attachment id) -> file content
site_passwords = {}  # site sign-in: email -> password
sessions = {}       # LWSSO_COOKIE_KEY value -> email
params = {}         # site parameters
bo_users = {}       # back office: login name -> {"id", "password", "active", "tenants"}
bo_tokens = {}      # SSO token -> login name
bo_tenants = {}     # saas tenant id (int) -> {"displayName", "accountSaasId", "productId", "sharedspace_id"}
ids = itertools.count(5001)
space_ids = itertools.count(1004)
tenant_ids = itertools.count(50004)

REST = {  # level -> entity -> REST url
    "site": {"site_user": "users", "site_role": "roles", "shared_space": "shared_spaces", "tenant": "tenants"},
    "space": {"sharedspace_user": "users", "workspace_role": "workspace_roles", "role": "roles",
              "workspace": "workspaces"},
    "ws": {"defect": "defects", "phase": "phases", "list_node": "list_nodes", "work_item_root": "work_item_roots",
           "attachment": "attachments"},
}


def fld(entity, name, ftype="string", required=False, target=None, logical=None, multiple=False):
    targets = [dict({"type": target}, **({"logical_name": logical} if logical else {}))] if target else []
    return {"type": "field_metadata", "name": name, "entity_name": entity, "label": name, "field_type": ftype,
            "required": required, "editable": name != "id", "access_level": "PUBLIC",
            "field_type_data": {"multiple": multiple, "targets": targets}}


FIELDS = {
    "site": [fld("site_user", "id", "integer"), fld("site_user", "email"), fld("site_user", "ldap_dn"),
             fld("site_user", "roles", "reference", target="site_role", multiple=True)],
    "space": [fld("sharedspace_user", "id", "integer"), fld("sharedspace_user", "email", required=True),
              fld("sharedspace_user", "ldap_dn"),
              fld("sharedspace_user", "workspace_roles", "reference", target="workspace_role", multiple=True)],
    "ws": [fld("defect", "id", "integer"), fld("defect", "name", required=True),
           fld("defect", "phase", "reference", True, "phase"),
           fld("defect", "severity", "reference", True, "list_node", "list_node.severity"),
           fld("defect", "parent", "reference", True, "work_item_root"), fld("defect", "description", "memo"),
           fld("attachment", "name", required=True),
           fld("attachment", "owner_work_item", "reference", True, "defect")],
}


class Err(Exception):
    def __init__(self, status, code, text):
        super().__init__(text)
        self.status, self.body = status, {"error_code": code, "description": text}


# ---------------------------------------------------------------- state helpers
def col(scope, etype):
    return store.setdefault(scope, {}).setdefault(etype, {})


def ref(e):
    return {"type": e["type"], "id": e["id"]}


def refs(v):
    if isinstance(v, dict):
        return v.get("data", []) if "data" in v else ([v] if v.get("id") is not None else [])
    return v if isinstance(v, list) else []


def parents(scope):
    if scope == "site":
        return ["site"]
    return [scope, ("space", scope[1]), "site"] if scope[0] == "ws" else [scope, "site"]


def deref(scope, r):
    """The entity a reference points to: same type first, then any type, in this scope and above."""
    for sc in parents(scope):
        types = store.get(sc, {})
        for t in [r.get("type")] + list(types):
            if str(r.get("id")) in types.get(t, {}):
                return types[t][str(r.get("id"))]
    return None


def add(scope, etype, fields, eid=None):
    e = dict(fields, id=str(eid if eid is not None else next(ids)), type=etype)
    col(scope, etype)[e["id"]] = e
    return e


def render(e):
    return {k: (dict(v, total_count=len(v["data"])) if isinstance(v, dict) and "data" in v else v)
            for k, v in e.items()}


def coll(items, total=None):
    return {"total_count": len(items) if total is None else total, "data": items, "exceeds_total_count": False}


def find(scope, etype, **want):
    return next((e for e in col(scope, etype).values() if all(e.get(k) == v for k, v in want.items())), None)


def space_tenant(ss):
    t = find("site", "tenant", sharedspace_id=int(ss))
    return t["saas_tenant_id"] if t else None


def ensure_site_user(email, first, last, ss=None, password=None):
    u = find("site", "site_user", email=email) or add("site", "site_user", {
        "email": email, "name": email, "first_name": first, "last_name": last, "roles": {"data": []},
        "shared_space": {"data": []}})
    if ss is not None and ss not in [r["id"] for r in refs(u["shared_space"])]:
        u["shared_space"]["data"].append({"type": "shared_space", "id": ss})
    if password and email not in site_passwords:
        site_passwords[email] = password
    return u


def add_space_user(ss, email, first, last, role_ids=(), password=None):
    ensure_site_user(email, first, last, ss, password)
    return add(("space", ss), "sharedspace_user", {
        "email": email, "name": email, "first_name": first, "last_name": last,
        "workspace_roles": {"data": [{"type": "workspace_role", "id": r} for r in role_ids]}})


def bo_register(email, password=None, active=False, tenant=None):
    u = bo_users.setdefault(email, {"id": str(uuid.uuid5(uuid.NAMESPACE_DNS, email)), "password": password,
                                    "active": active, "tenants": []})
    if tenant is not None and str(tenant) not in u["tenants"]:
        u["tenants"].append(str(tenant))
    return u


def seed_workspace(ss, ws, name, defects=0):
    add(("space", ss), "workspace", {"name": name}, ws)
    sc = ("ws", ss, ws)
    root = add(sc, "work_item_root", {"name": "Backlog", "logical_name": "work_item_root"}, "1001")
    sev = add(sc, "list_node", {"name": "Severity", "logical_name": "list_node.severity", "list_root": None,
                                "activity_level": 0})
    levels = [add(sc, "list_node", {"name": n.capitalize(), "logical_name": "list_node.severity." + n,
                                    "list_root": ref(sev), "activity_level": 0}) for n in ("low", "medium", "high")]
    phases = [add(sc, "phase", {"name": n, "logical_name": "phase.defect." + n.lower(), "entity": "defect"})
              for n in ("New", "Opened", "Fixed", "Closed")]
    for i in range(defects):
        add(sc, "defect", {"name": "Seeded defect %d" % (i + 1), "phase": ref(phases[i % 4]),
                           "severity": ref(levels[i % 3]), "parent": ref(root)})


def create_space(ss, name, mode, status, version, tenant_id, account, contacts=(), workspaces=(("1001", 0),)):
    add("site", "shared_space", {"name": name, "mode": mode, "status": status, "version": version}, ss)
    add("site", "tenant", {"name": name, "saas_tenant_id": tenant_id, "sharedspace_id": int(ss)})
    bo_tenants[tenant_id] = {"displayName": name, "accountSaasId": account, "productId": 10101,
                             "sharedspace_id": ss}
    sc = ("space", ss)
    add(sc, "role", {"name": "Workspace Admin", "logical_name": "role.workspace.admin"}, "1021001")
    add(sc, "role", {"name": "Space Admin", "logical_name": "role.shared.space.admin"}, "1021002")
    add(sc, "workspace_role", {"role": {"type": "role", "id": "1021001"}}, "1155001")
    add(sc, "workspace_role", {"role": {"type": "role", "id": "1021002"}}, "1155002")
    for ws, defects in workspaces:
        seed_workspace(ss, ws, "workspace_" + ws, defects)
    add_space_user(ss, "rnd_admin@corp.example", "rnd_admin", "corp.example", ["1155002"])
    for email in contacts:
        add_space_user(ss, email, email.split("@")[0], email.split("@")[-1], ["1155002"])
        bo_register(email, tenant=tenant_id)


def seed():
    add("site", "site_role", {"name": "Site Admin", "logical_name": "role.site.admin"}, "1230001")
    add("site", "site_role", {"name": "Site Viewer", "logical_name": "role.site.viewer"}, "1230002")
    for email, pw in [("rnd_admin@corp.example", "<rnd-user-password>"), ("qa_admin@mail.example", "<PASSWORD>"),
                      ("farm.tester@example.com", "<password>"), ("qa.admin@corp.example", None)]:
        ensure_site_user(email, email.split("@")[0], email.split("@")[1], password=pw)
    find("site", "site_user", email="rnd_admin@corp.example")["roles"]["data"].append(
        {"type": "site_role", "id": "1230001"})
    create_space("1001", "default_shared_space", "ISOLATED", "ACTIVE", SITE_VERSION, 50001, SEED_ACCOUNT,
                 workspaces=(("1001", 3), ("1002", 0)))
    create_space("1002", "second_shared_space", "SHARED", "ACTIVE", OLD_VERSION, 50002, SEED_ACCOUNT)
    create_space("1003", "corrupted_shared_space", "ISOLATED", "CORRUPTED", OLD_VERSION, 50003, SEED_ACCOUNT)
    for email in ("qa.admin@corp.example", "alice@vendor.example", "bob@vendor.example", "carol@vendor.example"):
        add_space_user("1001", email, email.split("@")[0], email.split("@")[1], ["1155002"])
    for email in ("qa.admin@corp.example", "dave@vendor.example"):
        add_space_user("1002", email, email.split("@")[0], email.split("@")[1], ["1155002"])
    bo_register("qa_admin@mail.example", "<PASSWORD>", True)
    for email, pw in [("rnd_admin@corp.example", "<rnd-user-password>"), ("farm.tester@example.com", "<password>"),
                      ("qa.admin@corp.example", None), ("alice@vendor.example", None)]:
        bo_register(email, pw, pw is not None, 50001)
    params.update({"AUTHENTICATION_DELAY_ACTIVE": "true", "SYNCX_BASE_URL": "", "SYNCX_INTERNAL_BASE_URL": ""})


# ---------------------------------------------------------------- query language
TOKEN = re.compile(r"\s*(\|\||!=|[();{}=!,]|'(?:\\.|[^'\\])*'|[^\s()';{}=!,|]+)")


def parse_query(text):
    toks, pos = [], 0
    while pos < len(text.rstrip()):
        m = TOKEN.match(text, pos)
        if not m:
            raise Err(400, "platform.invalid_query", "cannot parse query near: " + text[pos:])
        toks.append(m.group(1))
        pos = m.end()
    toks.append(None)
    i = [0]

    def peek():
        return toks[i[0]]

    def take(expected=None):
        t = toks[i[0]]
        if expected is not None and t != expected:
            raise Err(400, "platform.invalid_query", "expected %s, got %s in %s" % (expected, t, text))
        i[0] += 1
        return t

    def p_or():
        terms = [p_and()]
        while peek() == "||":
            take()
            terms.append(p_and())
        return lambda e, sc: any(t(e, sc) for t in terms)

    def p_and():
        terms = [p_unary()]
        while peek() == ";":
            take()
            terms.append(p_unary())
        return lambda e, sc: all(t(e, sc) for t in terms)

    def p_unary():
        if peek() == "!":
            take()
            inner = p_unary()
            return lambda e, sc: not inner(e, sc)
        if peek() == "(":
            take()
            inner = p_or()
            take(")")
            return inner
        name = take()
        op = take()
        if op == "IN":
            vals = [p_value()]
            while peek() == ",":
                take()
                vals.append(p_value())
        elif op in ("=", "!="):
            vals = [p_value()]
        else:
            raise Err(400, "platform.invalid_query", "unsupported operator %s in %s" % (op, text))
        found = lambda e, sc: any(match(e, sc, name, v) for v in vals)
        return (lambda e, sc: not found(e, sc)) if op == "!=" else found

    def p_value():
        t = take()
        if t == "{":
            if peek() == "null":
                take()
                take("}")
                return ("null", None)
            inner = p_or()
            take("}")
            return ("sub", inner)
        if t is None:
            raise Err(400, "platform.invalid_query", "value missing in " + text)
        return ("str", t[1:-1].replace("\\'", "'")) if t.startswith("'") else ("num", t)

    pred = p_or()
    if peek() is not None:
        raise Err(400, "platform.invalid_query", "unexpected %s in %s" % (peek(), text))
    return pred


def match(e, scope, name, val):
    v = e.get(name)
    kind, lit = val
    if kind == "sub":
        return any(lit(deref(scope, r) or r, scope) for r in refs(v))
    if kind == "null":
        return not refs(v) and v in (None, "", [], {})
    values = [r.get("id") for r in refs(v)] if isinstance(v, (dict, list)) else [v]
    pattern = ".*".join(re.escape(p) for p in lit.lower().split("*")) if kind == "str" else re.escape(lit.lower())
    return any(x is not None and re.fullmatch(pattern, str(x).lower(), re.S) for x in values)


def parse_qs(qs):
    out, cur, quoted = {}, "", False
    for ch in qs + "&":
        if ch == '"':
            quoted = not quoted
        if ch == "&" and not quoted:
            if cur:
                k, _, v = cur.partition("=")
                out[unquote(k)] = unquote(v)
            cur = ""
        else:
            cur += ch
    return out


# ---------------------------------------------------------------- site server
def entities_meta(level, scope):
    out = []
    for name, url in REST[level].items():
        feats = [{"name": "rest", "url": url, "methods": ["GET", "POST", "PUT", "DELETE"], "access_level": "PUBLIC"}]
        if name == "defect":
            root = next(iter(col(scope, "work_item_root").values()))
            feats.append({"name": "hierarchy", "root": ref(root), "parent_types": [root["type"]], "child_types": []})
        out.append({"type": "entity_metadata", "name": name, "label": name, "can_modify_label": False,
                    "features": feats})
    return coll(out)


def checked_value(scope, v):
    """A field value from a request body, with each reference resolved to an existing entity."""
    if isinstance(v, dict) and ("data" in v or "id" in v):
        out = []
        for r in refs(v):
            target = deref(scope, r)
            if target is None:
                raise Err(400, "platform.reference_not_found", "no entity %s with id [%s]" % (r.get("type"), r.get("id")))
            out.append(dict(ref(target), **({"op_code": r["op_code"]} if "op_code" in r else {})))
        return {"data": out} if "data" in v else out[0]
    return v


def create(level, scope, etype, data):
    made = []
    for fields in data:
        fields = {k: checked_value(scope, v) for k, v in fields.items() if k not in ("id", "type")}
        for f in FIELDS[level]:
            if f["entity_name"] == etype and f["required"] and fields.get(f["name"]) in (None, "", {}):
                raise Err(400, "platform.missing_required_field", "field [%s] of %s is required" % (f["name"], etype))
        if etype == "sharedspace_user":
            if find(scope, etype, email=fields["email"]):
                raise Err(409, "platform.duplicate_entity", "user %s already exists" % fields["email"])
            ensure_site_user(fields["email"], fields.get("first_name"), fields.get("last_name"), scope[1],
                             fields.pop("password", None))
            bo_register(fields["email"], tenant=space_tenant(scope[1]))
            fields.setdefault("name", fields["email"])
        made.append(add(scope, etype, fields))
    return made


def update(scope, e, body):
    for k, v in body.items():
        if k in ("id", "type"):
            continue
        v = checked_value(scope, v)
        if isinstance(v, dict) and "data" in v:
            new = v["data"]
            if any("op_code" in r for r in new):
                cur = [r for r in refs(e.get(k)) if all(r["id"] != n["id"] for n in new)]
                new = cur + [ref(n) for n in new if n.get("op_code") != "remove"]
            v = {"data": new}
        e[k] = v
    return e


def parse_multipart(ctype, body):
    m = re.search(r'boundary="?([^";]+)"?', ctype or "")
    if not m:
        raise Err(400, "platform.bad_multipart", "multipart body without boundary")
    parts = {}
    for chunk in body.split(b"--" + m.group(1).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, data = chunk[2:].partition(b"\r\n\r\n")
        head = head.decode("utf-8", "replace")
        name, fname = re.search(r'name="([^"]*)"', head), re.search(r'filename="([^"]*)"', head)
        if name:
            parts[name.group(1)] = (data[:-2] if data.endswith(b"\r\n") else data, fname and fname.group(1))
    return parts


def create_attachment(scope, ctype, body):
    parts = parse_multipart(ctype, body)
    if "entity" not in parts or "content" not in parts:
        raise Err(400, "platform.bad_multipart", "attachment needs the parts [entity] and [content]")
    fields = json.loads(parts["entity"][0])
    e = create("ws", scope, "attachment", [dict(fields, file_name=parts["content"][1],
                                                size=len(parts["content"][0]))])[0]
    blobs[(scope, e["id"])] = parts["content"][0]
    return e


def site_server(h, method, path, q, body):
    parts = [unquote(p) for p in path.strip("/").split("/")]
    if parts == ["authentication", "sign_in"] and method == "POST":
        creds = json.loads(body or b"{}")
        user = creds.get("user")
        if user not in site_passwords or site_passwords[user] != creds.get("password"):
            raise Err(401, "platform.authentication_failed", "wrong user name or password")
        cookie = base64.b64encode(secrets.token_bytes(20)).decode()  # ends in "=", as base64 session keys do
        sessions[cookie] = user
        return 200, {}, {"Set-Cookie": "LWSSO_COOKIE_KEY=%s; Path=/; HttpOnly" % cookie}
    cookie = cookies(h).get("LWSSO_COOKIE_KEY")
    if cookie not in sessions:
        raise Err(401, "platform.not_authenticated", "sign in first")
    if parts == ["authentication", "sign_out"] and method == "POST":
        sessions.pop(cookie)
        return 200, {}, {}
    if parts[0] == "admin":
        level, scope, rest = "site", "site", parts[1:]
    elif parts[:2] == ["api", "shared_spaces"] and len(parts) > 3:
        ss = parts[2]
        if ss not in col("site", "shared_space"):
            raise Err(404, "platform.entity_not_found", "no shared space " + ss)
        level, scope, rest = "space", ("space", ss), parts[3:]
        if len(rest) > 2 and rest[0] == "workspaces":
            if rest[1] not in col(scope, "workspace"):
                raise Err(404, "platform.entity_not_found", "no workspace %s in shared space %s" % (rest[1], ss))
            level, scope, rest = "ws", ("ws", ss, rest[1]), rest[2:]
    else:
        raise Err(404, "platform.not_found", "no such path " + path)
    if rest == ["metadata", "entities"] and method == "GET":
        return 200, entities_meta(level, scope), {}
    if rest == ["metadata", "fields"] and method == "GET":
        return 200, coll(FIELDS[level]), {}
    if level == "site" and rest[:1] == ["params"]:
        if method == "PUT" and len(rest) == 1:
            items = json.loads(body)["data"]
            params.update({p["id"]: p["value"] for p in items})
            return 200, coll([{"type": "param", "id": p["id"], "value": p["value"]} for p in items]), {}
        if method == "GET" and len(rest) == 2:
            if rest[1] not in params:
                raise Err(404, "platform.entity_not_found", "no site parameter " + rest[1])
            return 200, {"type": "param", "id": rest[1], "value": params[rest[1]]}, {}
    if level == "site" and len(rest) == 3 and rest[0] == "shared_spaces" and rest[2] == "upgrade" and method == "POST":
        sp = col(scope, "shared_space").get(rest[1])
        if sp is None:
            raise Err(404, "platform.entity_not_found", "no shared space " + rest[1])
        if sp["status"] not in ("ACTIVE", "INACTIVE"):
            raise Err(409, "platform.shared_space_upgrade_failed",
                      "shared space %s is %s and cannot be upgraded" % (rest[1], sp["status"]))
        sp.update(version=SITE_VERSION, status="ACTIVE")
        return 200, render(sp), {}
    etype = {url: t for t, url in REST[level].items()}.get(rest[0]) if rest else None
    if etype is None or len(rest) > 2:
        raise Err(404, "platform.not_found", "no such path " + path)
    entities = col(scope, etype)
    if len(rest) == 1 and method == "GET":
        found = list(entities.values())
        if q.get("query"):
            pred = parse_query(q["query"].strip().strip('"'))
            found = [e for e in found if pred(e, scope)]
        order = q.get("order_by", "id").split(",")[0]
        name = order.lstrip("-")
        found.sort(key=lambda e: (0, int(e[name]), "") if str(e.get(name)).isdigit() else (1, 0, str(e.get(name))),
                   reverse=order.startswith("-"))
        offset, limit = int(q.get("offset", 0)), int(q.get("limit", len(found) or 1))
        return 200, coll([render(e) for e in found[offset:offset + limit]], len(found)), {}
    if len(rest) == 1 and method == "POST":
        if etype == "attachment":
            made = [create_attachment(scope, h.headers.get("Content-Type"), body)]
        else:
            made = create(level, scope, etype, json.loads(body)["data"])
        return 201, coll([ref(e) for e in made]), {}
    e = entities.get(rest[1]) if len(rest) == 2 else None
    if e is None:
        raise Err(404, "platform.entity_not_found", "no %s with id [%s]" % (etype, rest[-1]))
    if method == "GET":
        if etype == "attachment" and "octet-stream" in (h.headers.get("Accept") or ""):
            return 200, blobs[(scope, e["id"])], {"Content-Type": "application/octet-stream"}
        return 200, render(e), {}
    if method == "PUT":
        return 200, render(update(scope, e, json.loads(body))), {}
    if method == "DELETE":
        entities.pop(rest[1])
        blobs.pop((scope, rest[1]), None)
        return 200, coll([ref(e)]), {}
    raise Err(405, "platform.method_not_allowed", method + " " + path)


# ---------------------------------------------------------------- back office and token service
def token_service(method, path, body):
    if method != "POST" or not path.endswith("/hpssoservice/getToken"):
        raise Err(404, "not_found", path)
    creds = json.loads(body or b"{}")
    u = bo_users.get(creds.get("loginName"))
    if not u or not u["active"] or u["password"] != creds.get("password"):
        raise Err(401, "unauthorized", "wrong login name or password")
    token = secrets.token_hex(24)
    bo_tokens[token] = creds["loginName"]
    return 200, token.encode(), {"Content-Type": "text/plain"}


def delete_space(ss):
    col("site", "shared_space").pop(ss, None)
    for u in col("site", "site_user").values():
        u["shared_space"]["data"] = [r for r in refs(u["shared_space"]) if r["id"] != ss]
    for key in [k for k in store if k != "site" and k[1] == ss]:
        store.pop(key)


def back_office(h, method, path, body):
    c = cookies(h)
    if c.get("LWSSO_COOKIE_KEY") not in bo_tokens:
        raise Err(401, "unauthorized", "no valid SSO token")
    if not c.get("HPSSO_COOKIE_CSRF") or c.get("HPSSO_COOKIE_CSRF") != h.headers.get("HPSSO_HEADER_CSRF"):
        raise Err(403, "forbidden", "CSRF cookie and header differ")
    p = [unquote(x) for x in path.strip("/").split("/")]
    if p[:5] == ["internal-portal", "service", "v1", "Users", "loginName"] and len(p) == 6 and method == "GET":
        if p[5] not in bo_users:
            raise Err(404, "user_not_found", "no user " + p[5])
        return 200, {"id": bo_users[p[5]]["id"]}, {}
    if p == ["internal-portal", "service", "v1", "Users", "create"] and method == "POST":
        req = json.loads(body)
        if not req.get("userName") or req["userName"] in bo_users:
            raise Err(409, "user_exists", "user %s exists or has no name" % req.get("userName"))
        u = bo_register(req["userName"], req.get("password"), False)
        u["tenants"] = [str(t.get("value")) for t in req.get("tenants", [])]
        return 200, {"id": u["id"], "userName": req["userName"], "active": False}, {}
    if p == ["internal-portal", "service", "v1", "Users", "activate"] and method == "POST":
        req = json.loads(body)
        u = bo_users.get(req.get("loginName"))
        if u is None:
            raise Err(404, "user_not_found", "no user %s" % req.get("loginName"))
        u.update(password=req.get("password"), active=True)
        return 200, {"id": u["id"], "active": True}, {}
    if p == ["internal-portal", "service", "Instances", "save", "solutionInstance"] and method == "POST":
        req = json.loads(body)
        if not req.get("displayName") or not str(req.get("accountSaasId", "")).isdigit():
            raise Err(400, "bad_request", "displayName and accountSaasId are required")
        tid, ss = next(tenant_ids), str(next(space_ids))
        create_space(ss, req["displayName"] + "_" + str(tid), "ISOLATED", "ACTIVE", SITE_VERSION, tid,
                     str(req["accountSaasId"]), [x["loginName"] for x in req.get("contacts", []) if x.get("loginName")])
        bo_tenants[tid].update(displayName=req["displayName"], productId=int(req.get("productId", 10101)))
        return 200, {"tenantIds": [tid], "displayName": req["displayName"]}, {}
    if p[:4] == ["internal-portal", "service", "Customers", "bySaasId"] and len(p) == 5 and method == "GET":
        products = {}
        for tid, t in sorted(bo_tenants.items()):
            if t["accountSaasId"] == p[4]:
                products.setdefault(t["productId"], []).append({"displayName": t["displayName"], "instanceId": tid})
        return 200, {"saasId": p[4], "children": [{"productId": k, "children": v} for k, v in products.items()]}, {}
    if p[:4] == ["internal-portal", "service", "Instances", "solutionInstance"] and len(p) == 5 and method == "DELETE":
        t = bo_tenants.pop(int(p[4]) if p[4].isdigit() else None, None)
        if t is None:
            raise Err(404, "not_found", "no tenant " + p[4])
        site_tenant = find("site", "tenant", saas_tenant_id=int(p[4]))
        if site_tenant:
            col("site", "tenant").pop(site_tenant["id"])
        delete_space(t["sharedspace_id"])
        return 200, {"deleted": int(p[4])}, {}
    raise Err(404, "not_found", method + " " + path)


# ---------------------------------------------------------------- HTTP
def cookies(h):
    out = {}
    for part in (h.headers.get("Cookie") or "").split(";"):
        k, _, v = part.strip().partition("=")
        out[k] = v
    return out


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        status, payload, headers = 500, {}, {}
        try:
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            if (self.headers.get("Content-Encoding") or "").lower() == "gzip":
                body = gzip.decompress(body)
            host = (self.headers.get("Host") or "").split(":")[0].lower()
            path, _, qs = self.path.partition("?")
            with LOCK:
                if host.startswith(("msg-", "gateway-")):
                    status, payload, headers = token_service(self.command, path, body)
                elif host.startswith("bo-"):
                    status, payload, headers = back_office(self, self.command, path, body)
                else:
                    status, payload, headers = site_server(self, self.command, path, parse_qs(qs), body)
        except Err as e:
            status, payload = e.status, e.body
        except Exception as e:  # a bug or a malformed body: say so, keep serving
            traceback.print_exc()
            status, payload = 500, {"error_code": "stand_in.internal_error", "description": repr(e)}
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", headers.pop("Content-Type", "application/json; charset=utf-8"))
        for k, v in headers.items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        host = getattr(self, "headers", None) and self.headers.get("Host")
        sys.stderr.write("%s %s %s\n" % (self.log_date_time_string(), host or "-", fmt % args))


def main():
    ap = argparse.ArgumentParser(description="stand-in for the site server and the SaaS back office")
    ap.add_argument("--pem", help="key and certificate (PEM) for HTTPS; without it only HTTP is served")
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--https-port", type=int, default=443)
    ap.add_argument("--http-port", type=int, default=8080)
    a = ap.parse_args()
    seed()
    ThreadingHTTPServer.daemon_threads = True
    servers = [ThreadingHTTPServer((a.bind, a.http_port), Handler)]
    if a.pem:
        https = ThreadingHTTPServer((a.bind, a.https_port), Handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(a.pem)
        https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
        servers.append(https)
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    sys.stderr.write("stand-in serving on %s\n" % ", ".join("%s:%d" % s.server_address for s in servers))
    sys.stderr.flush()
    threading.Event().wait()


if __name__ == "__main__":
    main()
