// Local server for the app: not outside code; the HTTP API of the app's backend as far as the app's
// request classes carry plain paths. Answers in the envelope that com.alneno.jimsdk.http.core.HttpData and the app's
// RequestHandler read: {"code": 10000 on success, "msg", "data"}.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Paths: the login module's ({@code com.alneno.login.http.ApiPath}), the boot config and account checks of
 * {@code com.alneno.base.http.api.Api}, collecting a relayed message, and teams (members are the users who registered
 * with a team's invite code; the requests carry no user of their own, so the teams are the server's). A request whose
 * path the client hides arrives at "/" and gets {@link #CODE_HIDDEN_PATH}: it can't be told apart from the other hidden
 * ones.
 */
final class HttpApi implements HttpHandler {

    static final int CODE_SUCCESS = 10000;
    static final int CODE_FAIL = 40001;
    static final int CODE_HIDDEN_PATH = 40404;
    static final int CODE_UNKNOWN_PATH = 40405;
    static final int CODE_TEAM_CODE_TAKEN = 42016; // CreateTeamActivity shows its "code taken" tip for it

    private final LocalServer server;
    private final Store store;
    private final Gson gson = new Gson();

    HttpApi(LocalServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** an answer: HTTP status and body */
    static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject params = parse(exchange.getRequestURI().getRawQuery(), text, contentType);
            Reply reply = dispatch(path(exchange.getRequestURI()), params);
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** the path; a base url ending in "/" makes "//path", which a URI reads as an authority */
    private static String path(URI uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        return uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + path : path;
    }

    /** the request's parameters: query, then a JSON body or form fields */
    static JsonObject parse(String rawQuery, String body, String contentType) {
        JsonObject params = new JsonObject();
        addForm(params, rawQuery);
        if (body != null && !body.isEmpty()) {
            if (contentType != null && contentType.contains("json")) {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    for (String key : json.getAsJsonObject().keySet()) {
                        params.add(key, json.getAsJsonObject().get(key));
                    }
                }
            } else {
                addForm(params, body);
            }
        }
        return params;
    }

    private static void addForm(JsonObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.addProperty(key, value);
        }
    }

    /** answers one request (also used for requests tunnelled over the IM link) */
    Reply dispatch(String rawPath, JsonObject params) {
        String path = rawPath == null ? "/" : rawPath.replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        switch (path) {
            case "/":
                return fail(CODE_HIDDEN_PATH, "the request's path is hidden in the client; it can't be told apart");
            case "/biz/system/v2/getSystemConfig":
                return ok(config());
            case "/auth/account/v2/generateEncryptKey":
                return ok(store.newEncryptKey());
            case "/auth/account/v2/checkUser":
                return checkUser(params);
            case "/auth/account/v2/sendVerificationCode":
            case "/auth/account/v3/sendVerificationCode":
                return sendCode(params);
            case "/auth/account/v2/register":
                return register(params);
            case "/auth/account/v2/login":
            case "/auth/account/v3/login":
                return login(params);
            case "/auth/account/confirmLogin":
                return confirmLogin(params);
            case "/auth/account/logout":
                return store.logout(str(params, "token")) ? ok(null) : fail(CODE_FAIL, "not logged in");
            case "/auth/account/v2/forgetPassword":
                return resetPassword(params);
            case "/biz/collect/save":
                return collectAdd(params);
            case "/biz/collect/pageList":
                return collectList(params);
            case "/biz/collect/delete":
                return store.removeCollect(str(params, "userUid"), str(params, "id"))
                        ? ok(Boolean.TRUE) : fail(CODE_FAIL, "no such collected message");
            case "/biz/team/teamList":
                return ok(page(teamModels(store.teams()), params));
            case "/biz/team/createTeam":
                Store.Team created = store.addTeam(str(params, "teamName"), str(params, "inviteCode"), num(params, "top"));
                return created == null ? fail(CODE_TEAM_CODE_TAKEN, "invite code taken") : ok(created.teamId);
            case "/biz/team/getRandomCode":
                return ok(store.newTeamCode());
            case "/biz/team/info":
                return withTeam(params, team -> ok(teamModel(team)));
            case "/biz/team/update":
                return withTeam(params, team -> {
                    store.updateTeam(team, str(params, "teamName"), params.has("top") ? num(params, "top") : team.top);
                    return ok(team.teamId);
                });
            case "/biz/team/memberList":
                return withTeam(params, team -> ok(page(members(team), params)));
            case "/biz/team/kickTeam":
                return withTeam(params, team -> ok(store.kick(team, str(params, "userUid"))));
            case "/biz/team/home/v2":
                return ok(homeInfo());
            case "/biz/team/share":
                return withTeam(params, team -> ok(share(team)));
            case "/biz/team/defaultShare":
                Store.Team first = store.defaultTeam();
                return first == null ? fail(CODE_FAIL, "no team") : ok(share(first));
            default:
                return new Reply(404, envelope(CODE_UNKNOWN_PATH, "not served by the local server: " + path, null));
        }
    }

    // ---------------------------------------------------------------- boot and accounts

    /** the boot config: points the app at this server (HTTP url) and allows every login and register type */
    private JsonObject config() {
        JsonObject config = new JsonObject();
        config.addProperty("url", server.httpUrl());
        JsonArray urls = new JsonArray();
        urls.add(server.httpUrl());
        config.add("urlList", urls);
        config.addProperty("loginMethod", 7);
        config.addProperty("registerMethod", 7);
        config.addProperty("tenantCode", "");
        config.addProperty("projectName", "local");
        return config;
    }

    private Reply checkUser(JsonObject params) {
        Store.User user = store.user(str(params, "loginInfo"));
        JsonObject data = new JsonObject();
        data.addProperty("userExit", user != null);
        data.addProperty("pwdExit", user != null && user.password != null);
        return ok(data);
    }

    private Reply sendCode(JsonObject params) {
        String account = str(params, "loginInfo");
        if (account == null) {
            account = str(params, "account");
        }
        if (account == null) {
            return fail(CODE_FAIL, "no account for the code");
        }
        String code = store.newCode(account);
        server.log("verification code for " + account + ": " + code);
        return ok(null);
    }

    /** the password in a {@code LatM.ep(encryptKey + password)} value, or null for an unknown key */
    private String openPassword(String encryptKey, String sealed) {
        if (sealed == null || !store.useEncryptKey(encryptKey)) {
            return null;
        }
        String text;
        try {
            text = new String(Base64.getDecoder().decode(sealed), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return text.startsWith(encryptKey) ? text.substring(encryptKey.length()) : null;
    }

    private Reply register(JsonObject params) {
        int loginType = num(params, "loginType");
        String account = str(params, "loginInfo");
        if (account == null || account.isEmpty()) {
            return fail(CODE_FAIL, "no account");
        }
        if (loginType != 1 && !store.useCode(account, str(params, "code"))) {
            return fail(CODE_FAIL, "wrong verification code");
        }
        String password = openPassword(str(params, "encryptKey"), str(params, "userPw"));
        if (password == null || password.isEmpty()) {
            return fail(CODE_FAIL, "password not readable (unknown or used key)");
        }
        Store.User user = store.register(loginType, account, password);
        if (user == null) {
            return fail(CODE_FAIL, "account already registered");
        }
        store.joinTeam(str(params, "inviteCode"), user);
        return ok(loginModel(user, store.newToken(user, false), false));
    }

    private Reply login(JsonObject params) {
        String account = str(params, "account");
        Store.User user = account == null ? null : store.user(account);
        if (user == null) {
            return fail(CODE_FAIL, "unknown account");
        }
        boolean proved;
        if (str(params, "sign") != null) {
            proved = user.password.equals(openPassword(str(params, "encryptKey"), str(params, "sign")));
        } else if (str(params, "password") != null) {
            proved = user.password.equals(str(params, "password"));
        } else {
            proved = store.useCode(account, str(params, "code"));
        }
        if (!proved) {
            return fail(CODE_FAIL, "wrong account or password");
        }
        // a user who is online elsewhere has to confirm the login (the other device goes offline)
        boolean confirm = server.im().isOnline(user.uid);
        return ok(loginModel(user, store.newToken(user, confirm), confirm));
    }

    private Reply confirmLogin(JsonObject params) {
        String uid = store.confirm(str(params, "token"));
        if (uid == null) {
            return fail(CODE_FAIL, "no login to confirm");
        }
        server.im().disconnect(uid);
        return ok(loginModel(store.userByUid(uid), str(params, "token"), false));
    }

    private Reply resetPassword(JsonObject params) {
        String account = str(params, "loginInfo");
        Store.User user = account == null ? null : store.user(account);
        if (user == null) {
            return fail(CODE_FAIL, "unknown account");
        }
        if (!store.useCode(account, str(params, "code"))) {
            return fail(CODE_FAIL, "wrong verification code");
        }
        String password = openPassword(str(params, "encryptKey"), str(params, "userPw"));
        if (password == null || password.isEmpty()) {
            return fail(CODE_FAIL, "password not readable (unknown or used key)");
        }
        synchronized (store) {
            user.password = password;
        }
        return ok(null);
    }

    private JsonObject loginModel(Store.User user, String token, boolean needConfirm) {
        JsonObject model = new JsonObject();
        model.addProperty("token", token);
        model.addProperty("imToken", token);
        model.addProperty("userUID", user.uid);
        model.addProperty("userName", user.account);
        model.addProperty("nickname", user.nickname);
        model.addProperty("isNeedConfirmLogin", needConfirm);
        return model;
    }

    // ---------------------------------------------------------------- collected messages

    private Reply collectAdd(JsonObject params) {
        String uid = str(params, "userUid");
        Store.Message message = store.message(str(params, "sMsgId"));
        if (uid == null || message == null || !(uid.equals(message.from) || uid.equals(message.to))) {
            return fail(CODE_FAIL, "no such message of this user");
        }
        store.addCollect(uid, message, str(params, "type"));
        return ok(Boolean.TRUE);
    }

    private Reply collectList(JsonObject params) {
        List<Store.Collect> list = store.collects(String.valueOf(str(params, "userUid")));
        JsonArray items = new JsonArray();
        for (Store.Collect collect : list) {
            ImServer.Summary summary = ImServer.summary(collect.message);
            Store.User from = store.userByUid(collect.message.from);
            JsonObject item = new JsonObject();
            item.addProperty("collectId", collect.collectId);
            item.addProperty("body", summary.text);
            item.addProperty("mtype", summary.mType);
            item.addProperty("ctype", summary.cType);
            item.addProperty("fromUid", collect.message.from);
            item.addProperty("nick", from == null ? "" : from.nickname);
            item.addProperty("createTime", String.valueOf(collect.createTime));
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("totalCount", list.size());
        page.addProperty("currentPage", 1);
        page.addProperty("pageSize", list.size());
        page.addProperty("pages", 1);
        return ok(page);
    }

    // ---------------------------------------------------------------- teams

    private Reply withTeam(JsonObject params, Function<Store.Team, Reply> answer) {
        Store.Team team = store.team(str(params, "teamId"));
        return team == null ? fail(CODE_FAIL, "no such team") : answer.apply(team);
    }

    private JsonArray teamModels(List<Store.Team> teams) {
        JsonArray models = new JsonArray();
        for (Store.Team team : teams) {
            models.add(teamModel(team));
        }
        return models;
    }

    /** TeamInfoModel: the team and the counts of members who joined today, yesterday, this month and in all */
    private JsonObject teamModel(Store.Team team) {
        JsonObject model = invites(store.members(team).values());
        synchronized (store) {
            model.addProperty("teamId", team.teamId);
            model.addProperty("teamName", team.teamName);
            model.addProperty("inviteCode", team.inviteCode);
            model.addProperty("top", team.top);
        }
        model.addProperty("isDefaultTeam", team == store.defaultTeam() ? 1 : 0);
        return model;
    }

    private JsonObject homeInfo() {
        List<Long> joined = new ArrayList<>();
        for (Store.Team team : store.teams()) {
            joined.addAll(store.members(team).values());
        }
        return invites(joined);
    }

    private static JsonObject invites(Collection<Long> joinTimes) {
        LocalDate today = LocalDate.now();
        long todayStart = start(today), yesterdayStart = start(today.minusDays(1)), monthStart = start(today.withDayOfMonth(1));
        int todayNum = 0, yesterdayNum = 0, monthNum = 0;
        for (long time : joinTimes) {
            todayNum += time >= todayStart ? 1 : 0;
            yesterdayNum += time >= yesterdayStart && time < todayStart ? 1 : 0;
            monthNum += time >= monthStart ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("todayInviteNum", todayNum);
        counts.addProperty("yesterdayInviteNum", yesterdayNum);
        counts.addProperty("mouthInviteCount", monthNum);
        counts.addProperty("totalInviteNum", joinTimes.size());
        return counts;
    }

    private static long start(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** TeamMemberListResult records; latestOfflineTime 0 for a user online on the IM link, else -1 (not kept) */
    private JsonArray members(Store.Team team) {
        JsonArray records = new JsonArray();
        for (Map.Entry<String, Long> member : store.members(team).entrySet()) {
            Store.User user = store.userByUid(member.getKey());
            JsonObject record = new JsonObject();
            record.addProperty("userUid", member.getKey());
            record.addProperty("nickname", user == null ? "" : user.nickname);
            record.addProperty("joinTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(member.getValue())));
            record.addProperty("latestOfflineTime", server.im().isOnline(member.getKey()) ? 0 : -1);
            records.add(record);
        }
        return records;
    }

    /** ShareInviteResult of a team: its code, its members and its name as the title */
    private JsonObject share(Store.Team team) {
        JsonObject share = new JsonObject();
        share.addProperty("inviteNum", store.members(team).size());
        synchronized (store) {
            share.addProperty("inviteCode", team.inviteCode);
            share.addProperty("shareTitle", team.teamName);
        }
        return share;
    }

    /** one page (pageNum from 1) of the records, with the total */
    private static JsonObject page(JsonArray all, JsonObject params) {
        int pageSize = num(params, "pageSize") > 0 ? num(params, "pageSize") : Math.max(all.size(), 1);
        int from = (Math.max(num(params, "pageNum"), 1) - 1) * pageSize;
        JsonArray records = new JsonArray();
        for (int i = from; i < Math.min(from + pageSize, all.size()); i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        return page;
    }

    // ---------------------------------------------------------------- envelope

    private static String str(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int num(JsonObject params, String key) {
        String value = str(params, key);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String envelope(int code, String msg, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.addProperty("time", String.valueOf(System.currentTimeMillis()));
        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return gson.toJson(envelope);
    }

    private Reply ok(Object data) {
        return new Reply(200, envelope(CODE_SUCCESS, "success", data));
    }

    private Reply fail(int code, String msg) {
        return new Reply(200, envelope(code, msg, null));
    }
}
