// Stand-in for the app's backend server: uploaded files. `attachment/upload` takes the app's
// multipart form (uid, token, type, uniqueId and the parts file / file0..fileN), keeps each file in
// memory under files/<type>/<uniqueId>/<n><ext>, hands the addresses to the endpoint group that
// registered the type (a moment's pictures, an avatar, …) and serves the files back by GET.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class Files {

    /** What an upload of one type does with the addresses of its files. */
    interface Target {
        void attach(Call c, String uniqueId, List<String> urls);
    }

    /** Path (files/…) to content. */
    final Map<String, byte[]> saved = new HashMap<>();
    final Map<String, Target> targets = new HashMap<>();
    private int lastName;

    /** Handles a multipart upload under the store's lock; returns the envelope's data. */
    Object upload(BackendServer server, Store store, String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        List<String[]> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        parse(contentType, body, fields, names, contents);
        User user = store.users.get(fields.get("uid"));
        if (user == null || !user.token.equals(fields.get("token"))) {
            throw new Fail(BackendServer.BAD_SIGN, "登录已失效，请重新登录");
        }
        String type = fields.get("type");
        Target target = targets.get(type);
        if (target == null) {
            throw new Fail("不支持的文件类型");
        }
        String uniqueId = fields.getOrDefault("uniqueId", "");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String file = names.get(i)[1];
            int dot = file.lastIndexOf('.');
            String path = "files/" + type + "/" + (uniqueId.isEmpty() ? "0" : uniqueId) + "/" + (++lastName)
                    + (dot >= 0 ? file.substring(dot) : "");
            saved.put(path, contents.get(i));
            urls.add(server.url() + path);
        }
        JSONObject p = new JSONObject();
        p.putAll(fields);
        target.attach(new Call(p, user, store), uniqueId, urls);
        return urls;
    }

    /** Splits a multipart/form-data body into its text fields and its files (part name, file name). */
    private static void parse(String contentType, byte[] body, Map<String, String> fields,
                              List<String[]> names, List<byte[]> contents) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new Fail("参数错误");
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (file == null) {
                fields.put(name.trim(), new String(content, StandardCharsets.UTF_8));
            } else {
                names.add(new String[]{name, file});
                contents.add(content);
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
