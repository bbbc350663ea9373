// Stand-in for the game server, for local runs only: a plain socket server on 127.0.0.1 that speaks the
// client's framing (command byte, int payload length, payload; see unnamed.DataStream) and answers, from
// what it receives and the accounts it holds in memory, the replies the client waits for.
// Start: java stubs/GameServerStub.java PORT [FIRST_STAT]   (FIRST_STAT: stats[0] of new accounts, default 0)
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServerStub {
    static final Map<String, Account> accounts = new HashMap<>();
    static final List<Client> clients = new ArrayList<>();
    static int nextId = 2000000001;
    static int nextSession = 1;
    static int firstStat;
    // game resources it holds: one blank image per item (it has no game art), with their versions and data stamps
    static final short[] itemVersions = {1, 1};
    static final int recordsStamp = 1, dataStamp = 1;

    static class Account {
        String user, password, email;
        int id;
        int[] stats;
        List<Integer> items = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        firstStat = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ServerSocket server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        System.out.println("game server stand-in on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            Client client = new Client(socket);
            synchronized (clients) {
                clients.add(client);
            }
            new Thread(client).start();
        }
    }

    static class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        Account account;
        int session;
        int place = -1;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte command = in.readByte();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    System.out.println("<- " + command + " (" + payload.length + " bytes)");
                    handle(command, new DataInputStream(new ByteArrayInputStream(payload)));
                }
            } catch (IOException e) {
                System.out.println("connection closed: " + e);
            } finally {
                synchronized (clients) {
                    clients.remove(this);
                }
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        void handle(byte command, DataInputStream in) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream reply = new DataOutputStream(buffer);
            switch (command) {
                case 1: { // login: user, password, tag
                    String user = in.readUTF();
                    String password = in.readUTF();
                    Account found;
                    synchronized (accounts) {
                        found = accounts.get(user);
                    }
                    if (found == null || !found.password.equals(password)) {
                        reply.writeByte(1);
                        reply.writeUTF("wrong user name or password");
                        send((byte) 1, buffer);
                        return;
                    }
                    loggedIn(found);
                    return;
                }
                case -12: { // play without an account: a new guest account
                    loggedIn(create("guest" + (nextId - 2000000000), Long.toString(System.nanoTime(), 36), ""));
                    return;
                }
                case 2: { // register: user, password, email
                    String user = in.readUTF();
                    String password = in.readUTF();
                    String email = in.readUTF();
                    synchronized (accounts) {
                        if (user.length() == 0 || accounts.containsKey(user)) {
                            reply.writeByte(1);
                            reply.writeUTF(user.length() == 0 ? "no user name" : "user name taken");
                            send((byte) 2, buffer);
                            return;
                        }
                        create(user, password, email);
                    }
                    reply.writeByte(0);
                    reply.writeUTF(user);
                    reply.writeUTF(password);
                    send((byte) 2, buffer);
                    return;
                }
                case 5: // the player's name
                    reply.writeUTF(account == null ? "" : account.user);
                    send((byte) 5, buffer);
                    return;
                case 20: { // open the session: code, 0, 0
                    int code = in.readInt();
                    reply.writeInt(account != null && code == session ? 1 : 2);
                    send((byte) 20, buffer);
                    return;
                }
                case 11: { // use item: id, count
                    int id = in.readInt();
                    int count = in.readInt();
                    if (account != null) {
                        for (int i = 0; i < count; i++) {
                            account.items.remove(Integer.valueOf(id));
                        }
                        sendInventory();
                    }
                    send((byte) -64, buffer);
                    return;
                }
                case 12: // use slot
                case 13: // select target
                case 21: // request action
                    send((byte) -64, buffer);
                    return;
                case 10: // request (9: leave the place)
                    place = -1;
                    sendPlace();
                    return;
                case 22: // go to place: id, arg
                    place = in.readInt();
                    sendPlace();
                    return;
                case 23: // go to place by name
                    place = in.readUTF().hashCode();
                    sendPlace();
                    return;
                case 24: { // chat line: to everyone logged in
                    String text = in.readUTF();
                    reply.writeUTF(account == null ? "" : account.user);
                    reply.writeUTF(text);
                    synchronized (clients) {
                        for (Client c : clients) {
                            if (c.account != null) {
                                c.send((byte) 24, buffer);
                            }
                        }
                    }
                    return;
                }
                case 30: { // item image: index, version, image
                    short index = in.readShort();
                    byte[] image = blankPng();
                    reply.writeShort(index);
                    reply.writeShort(itemVersions[index]);
                    reply.writeShort(image.length);
                    reply.write(image);
                    send((byte) -14, buffer);
                    return;
                }
                case 31: // tile records: one covering each item image
                    reply.writeShort(itemVersions.length);
                    for (int i = 0; i < itemVersions.length; i++) {
                        reply.writeShort(i);
                        reply.writeShort(i);
                        reply.write(new byte[] {0, 0, 16, 16});
                    }
                    send((byte) -41, buffer);
                    return;
                case 32: // game data: no items, rules, groups, triggers or paths
                    reply.write(new byte[12]);
                    send((byte) -16, buffer);
                    return;
                case 33: // a cached image by id: a blank one
                    reply.writeShort(in.readShort());
                    reply.write(blankPng());
                    send((byte) -40, buffer);
                    return;
                default: // -27 hello, 3 hash, 14, 15, 16, -96, 34: nothing to answer
                    return;
            }
        }

        Account create(String user, String password, String email) {
            Account a = new Account();
            a.user = user;
            a.password = password;
            a.email = email;
            a.id = nextId++;
            a.stats = new int[] {firstStat};
            synchronized (accounts) {
                accounts.put(user, a);
            }
            return a;
        }

        void loggedIn(Account a) throws IOException {
            account = a;
            session = nextSession++;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream reply = new DataOutputStream(buffer);
            reply.writeByte(0);
            reply.writeInt(session);
            reply.writeInt(a.id);
            reply.writeUTF(a.user);
            reply.writeByte(a.stats.length);
            for (int s : a.stats) {
                reply.writeInt(s);
            }
            send((byte) 1, buffer);
            sendInventory();
            buffer.reset();
            reply.writeByte(itemVersions.length);
            reply.writeInt(recordsStamp);
            reply.writeInt(dataStamp);
            for (short v : itemVersions) {
                reply.writeShort(v);
            }
            send((byte) -37, buffer);
        }

        // missing art: a blank 16x16 PNG
        static byte[] blankPng() throws IOException {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
            return png.toByteArray();
        }

        void sendInventory() throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream reply = new DataOutputStream(buffer);
            reply.writeShort(account.items.size());
            for (int id : account.items) {
                reply.writeInt(id);
            }
            send((byte) 6, buffer);
        }

        // the other players in the same place
        void sendPlace() throws IOException {
            List<Account> here = new ArrayList<>();
            synchronized (clients) {
                for (Client c : clients) {
                    if (c != this && c.account != null && c.place == place) {
                        here.add(c.account);
                    }
                }
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream reply = new DataOutputStream(buffer);
            reply.writeShort(here.size());
            for (Account a : here) {
                reply.writeInt(0);
                reply.writeInt(a.id);
                reply.writeUTF(a.user);
            }
            send((byte) 22, buffer);
        }

        synchronized void send(byte command, ByteArrayOutputStream buffer) throws IOException {
            byte[] payload = buffer.toByteArray();
            out.writeByte(command);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            System.out.println("-> " + command + " (" + payload.length + " bytes)");
        }
    }
}
