// Local server for the app: not outside code; the in-memory data of the server that stands in for the
// app's backend. Everything the server answers is read from here, and only requests put things here.
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Registered users, login tokens, one-time keys and codes, messages, collected messages and teams. Thread-safe. */
final class Store {

    static final class User {
        final String uid;
        final int loginType;
        final String account;
        String password;
        String nickname;

        User(String uid, int loginType, String account, String password) {
            this.uid = uid;
            this.loginType = loginType;
            this.account = account;
            this.password = password;
            this.nickname = account;
        }
    }

    static final class Message {
        final String sMsgId;
        final String from;
        final String to;
        final long sendTime;
        final byte[] chatMessage; // the relayed IMChatMessage as sent on
        boolean delivered;

        Message(String sMsgId, String from, String to, long sendTime, byte[] chatMessage) {
            this.sMsgId = sMsgId;
            this.from = from;
            this.to = to;
            this.sendTime = sendTime;
            this.chatMessage = chatMessage;
        }
    }

    static final class Collect {
        final String collectId;
        final String uid;
        final Message message;
        final String type;
        final long createTime;

        Collect(String collectId, String uid, Message message, String type, long createTime) {
            this.collectId = collectId;
            this.uid = uid;
            this.message = message;
            this.type = type;
            this.createTime = createTime;
        }
    }

    static final class Team {
        final String teamId;
        final String inviteCode;
        String teamName;
        int top;
        final Map<String, Long> members = new LinkedHashMap<>(); // uid -> join time (registered with the code)

        Team(String teamId, String teamName, String inviteCode) {
            this.teamId = teamId;
            this.teamName = teamName;
            this.inviteCode = inviteCode;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> uid (confirmed logins)
    private final Map<String, String> pendingTokens = new HashMap<>();   // token -> uid (waiting for confirmLogin)
    private final Map<String, Boolean> encryptKeys = new HashMap<>();    // one-time keys handed out
    private final Map<String, String> codes = new HashMap<>();           // account -> verification code
    private final Map<String, Message> messages = new LinkedHashMap<>(); // sMsgId -> message
    private final Map<String, Collect> collects = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    synchronized String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    private String randomText(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    synchronized String newEncryptKey() {
        String key = randomText(8);
        encryptKeys.put(key, Boolean.TRUE);
        return key;
    }

    /** uses up a key handed out by {@link #newEncryptKey()}; false for an unknown or used key */
    synchronized boolean useEncryptKey(String key) {
        return key != null && encryptKeys.remove(key) != null;
    }

    synchronized String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        return code;
    }

    synchronized String code(String account) {
        return codes.get(account);
    }

    /** uses up the code sent to the account */
    synchronized boolean useCode(String account, String code) {
        if (code == null || !code.equals(codes.get(account))) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    synchronized User user(String account) {
        return usersByAccount.get(account);
    }

    synchronized User userByUid(String uid) {
        return usersByUid.get(uid);
    }

    /** a new user, or null when the account is taken */
    synchronized User register(int loginType, String account, String password) {
        if (usersByAccount.containsKey(account)) {
            return null;
        }
        User user = new User(nextId("u"), loginType, account, password);
        usersByAccount.put(account, user);
        usersByUid.put(user.uid, user);
        return user;
    }

    synchronized String newToken(User user, boolean pending) {
        String token = randomText(16);
        (pending ? pendingTokens : tokens).put(token, user.uid);
        return token;
    }

    /** makes a pending login valid; the user's other logins end. Returns the uid or null. */
    synchronized String confirm(String token) {
        String uid = pendingTokens.remove(token);
        if (uid != null) {
            tokens.values().removeIf(uid::equals);
            tokens.put(token, uid);
        }
        return uid;
    }

    synchronized String uidOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized boolean logout(String token) {
        return token != null && tokens.remove(token) != null;
    }

    synchronized Message addMessage(String from, String to, long sendTime, String sMsgId, byte[] chatMessage) {
        Message message = new Message(sMsgId, from, to, sendTime, chatMessage);
        messages.put(sMsgId, message);
        return message;
    }

    synchronized Message message(String sMsgId) {
        return messages.get(sMsgId);
    }

    /** messages for the user that were not handed over yet, oldest first */
    synchronized List<Message> undelivered(String uid) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (!message.delivered && uid.equals(message.to)) {
                list.add(message);
            }
        }
        return list;
    }

    synchronized void delivered(Message message) {
        message.delivered = true;
    }

    synchronized Collect addCollect(String uid, Message message, String type) {
        Collect collect = new Collect(nextId("c"), uid, message, type, System.currentTimeMillis());
        collects.put(collect.collectId, collect);
        return collect;
    }

    synchronized List<Collect> collects(String uid) {
        List<Collect> list = new ArrayList<>();
        for (Collect collect : collects.values()) {
            if (collect.uid.equals(uid)) {
                list.add(collect);
            }
        }
        return list;
    }

    synchronized boolean removeCollect(String uid, String collectId) {
        Collect collect = collects.get(collectId);
        if (collect == null || !collect.uid.equals(uid)) {
            return false;
        }
        collects.remove(collectId);
        return true;
    }

    synchronized Team team(String teamId) {
        return teamId == null ? null : teams.get(teamId);
    }

    synchronized Team teamByCode(String inviteCode) {
        for (Team team : teams.values()) {
            if (team.inviteCode.equals(inviteCode)) {
                return team;
            }
        }
        return null;
    }

    /** six digits that no team's invite code is */
    synchronized String newTeamCode() {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (teamByCode(code) != null);
        return code;
    }

    /** a new team (with a new code when none is given), or null when the code is taken */
    synchronized Team addTeam(String teamName, String inviteCode, int top) {
        if (teamByCode(inviteCode) != null) {
            return null;
        }
        Team team = new Team(nextId("t"), teamName, inviteCode == null || inviteCode.isEmpty() ? newTeamCode() : inviteCode);
        teams.put(team.teamId, team);
        updateTeam(team, null, top);
        return team;
    }

    /** a new name (unless null) and top; one team is on top at a time */
    synchronized void updateTeam(Team team, String teamName, int top) {
        if (teamName != null) {
            team.teamName = teamName;
        }
        if (top == 1) {
            teams.values().forEach(other -> other.top = 0);
        }
        team.top = top;
    }

    synchronized List<Team> teams() {
        return new ArrayList<>(teams.values());
    }

    /** the team on top, else the first one; null without teams */
    synchronized Team defaultTeam() {
        for (Team team : teams.values()) {
            if (team.top == 1) {
                return team;
            }
        }
        return teams.isEmpty() ? null : teams.values().iterator().next();
    }

    /** the user joins the team whose invite code he registered with */
    synchronized void joinTeam(String inviteCode, User user) {
        Team team = teamByCode(inviteCode);
        if (team != null) {
            team.members.put(user.uid, System.currentTimeMillis());
        }
    }

    /** uid -> join time of the team's members, in joining order */
    synchronized Map<String, Long> members(Team team) {
        return new LinkedHashMap<>(team.members);
    }

    synchronized boolean kick(Team team, String uid) {
        return team.members.remove(uid) != null;
    }
}
