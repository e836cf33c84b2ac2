package backendstub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app maker's REST backend, which answers the app under the host names
 * backend.service.example, backend.example and app-server.example (HTTPS, POST with form
 * parameters, JSON replies). One HTTPS server on 127.0.0.1:443 serves all three; requests are
 * dispatched on the path after /api/v1/. Data comes from a seed file (stubs/backend/seed.json or a
 * run's own) and writes (favourites, albums, reviews, votes, log-ins) live in memory until the next
 * start(). GET /images/* answers with a small generated PNG, so image URLs in the seed load.
 * Uses only the JDK (no android.*): tests load it through the system class loader.
 */
public final class BackendServer {
    private static final int PAGE_SIZE = 10;
    private static final String NO_ALBUM_IMAGE = "http:site_images/no/project-no-img.jpg";

    private static HttpsServer server;
    private static Map<String, Object> data;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Map<String, String>> lastRequests = new HashMap<>();

    private BackendServer() {
    }

    /** Binds 127.0.0.1:443 on the first call; every call reloads all data from the seed file. */
    public static synchronized void start(String seedPath) {
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> seed = (Map<String, Object>) Json.parse(
                    new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            for (String table : new String[]{"professionals", "users", "news", "publications", "recognitions",
                    "affiliations", "team", "blogs", "projects", "reviews"}) {
                seed.putIfAbsent(table, new ArrayList<>());
            }
            data = seed;
            tokens.clear();
            lastRequests.clear();
            for (Map<String, Object> u : list("users")) {
                u.putIfAbsent("favourite_professionals", new ArrayList<>());
                u.putIfAbsent("albums", new ArrayList<>());
                for (Map<String, Object> album : maps(u.get("albums"))) album.putIfAbsent("images", new ArrayList<>());
                if (u.get("auth_token") != null) tokens.put(str(u, "auth_token"), str(u, "uuid"));
            }
            if (server == null) bind();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start: " + e, e);
        }
    }

    public static void main(String[] args) {
        start(args[0]);
        System.out.println("Backend stand-in listening on https://127.0.0.1:443 with " + args[0]);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Form parameters of the last request to that path (e.g. "users/portfolio.json"), or null. */
    public static synchronized Map<String, String> lastRequest(String path) {
        Map<String, String> m = lastRequests.get(path);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    private static void bind() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/tls/backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", BackendServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the dispatcher thread it makes is a daemon too and the
        // server never keeps a test JVM alive; main() waits by itself.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] request = readAll(ex.getRequestBody());
            if (path.startsWith("/images/")) {
                body = png(path);
                type = "image/png";
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType == null || contentType.contains("x-www-form-urlencoded")) {
                    parseForm(new String(request, StandardCharsets.UTF_8), params);
                }
                int at = path.indexOf("/api/v1/");
                String endpoint = at < 0 ? path : path.substring(at + "/api/v1/".length());
                Map<String, Object> reply;
                synchronized (BackendServer.class) {
                    lastRequests.put(endpoint, params);
                    reply = dispatch(endpoint, params, loggedInUser(ex.getRequestHeaders()));
                }
                if (reply == null) {
                    code = 404;
                    reply = fail("Unknown endpoint " + endpoint);
                }
                body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = Json.write(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, Object> dispatch(String endpoint, Map<String, String> p, Map<String, Object> user) {
        switch (endpoint) {
            case "profile_search/profilelisting.json": return professionals(p, user, false);
            case "profile_search/profile_search_filter.json": return professionals(p, user, true);
            case "users/news.json": return ofProfessional(p, "news", "news_data");
            case "users/published_work.json": return ofProfessional(p, "publications", "publication_data");
            case "users/recognition.json": return ofProfessional(p, "recognitions", "recognition_data");
            case "users/affiliation.json": return ofProfessional(p, "affiliations", "affilication_data");
            case "users/our_team.json": return ofProfessional(p, "team", "team_data");
            case "users/blog.json": return vendorBlogs(p);
            case "users/all_blog.json": return allBlogs(p);
            case "users/portfolio.json": return portfolio(p);
            case "users/all_portfolio.json": return allPortfolio(p);
            case "users/single_project_details.json": return projectDetails(p, user);
            case "reviews/review.json": return reviews(p, user);
            case "users/review_me.json": return reviewMe(p, user);
            case "reviews/review_helpful.json": return reviewHelpful(p, user);
            case "users/sign_in.json": return signIn(p);
            case "users/forgot_password.json": return forgotPassword(p);
            case "users/favourite_professional.json": return toggleFavourite(p, user);
            case "users/check_favourite_professional.json": return checkFavourite(p, user);
            case "users/design_sub_categories.json": return designSubCategories(p);
            case "users/design_list.json": return designList(p, user);
            case "users/favourite_albums.json": return favouriteAlbums(p, user);
            case "users/album_images.json": return albumImages(p, user);
            case "users/design_album.json": return designAlbum(p, user);
            default: return null;
        }
    }

    // ---- professionals -------------------------------------------------------------------

    /*
     * Page mapping: pages are 1-based and page 0 is served as page 1. The splash screen stores
     * page 0 (items 1-10); Home shows the stored rows, then VendorsAdapter asks for page 2 next
     * (its counter starts at 1 and is pre-incremented), which must be items 11-20. A sort or
     * filter deletes the stored rows and asks for page 1 (items 1-10), then 2, 3, ... So "0 = 1"
     * is the only mapping that shows every item once, with no gap or duplicate, on both paths.
     */
    private static Map<String, Object> professionals(Map<String, String> p, Map<String, Object> user, boolean filtered) {
        boolean favouritesOnly = "true".equalsIgnoreCase(p.get("fetch_favourite_data"));
        if (favouritesOnly && user == null) return fail("Please log in");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> pro : list("professionals")) {
            if (favouritesOnly && !favourites(user).contains(str(pro, "uuid"))) continue;
            if (filtered && !matchesFilter(pro, p)) continue;
            result.add(pro);
        }
        if (filtered) {
            String sort = normalise(p.get("sort_by"));
            if (sort.equals("qscore")) result.sort(descending(BackendServer::totalQScore));
            else if (sort.equals("rating")) result.sort(descending(pro -> num(pro, "rating")));
            else if (sort.equals("review")) result.sort(descending(pro -> (double) reviewsOf(str(pro, "uuid")).size()));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> pro : page(result, p.get("page"))) out.add(professionalJson(pro, user));
        Map<String, Object> r = ok();
        r.put("total_pages", pages(result.size()));
        r.put("professional_data", out);
        return r;
    }

    private static boolean matchesFilter(Map<String, Object> pro, Map<String, String> p) {
        String city = p.get("city");
        if (!blank(city) && !city.equalsIgnoreCase("India") && !city.equalsIgnoreCase(str(pro, "city"))) return false;
        String types = p.get("business_type");
        if (!blank(types)) {
            Set<String> wanted = new TreeSet<>();
            for (String t : types.split(",")) wanted.add(squash(t));
            if (!wanted.contains(squash(str(pro, "business_type")))) return false;
        }
        Double budget = parseNumber(p.get("budget"));
        return budget == null || num(pro, "min_budget") <= budget;
    }

    private static Map<String, Object> professionalJson(Map<String, Object> pro, Map<String, Object> user) {
        String uuid = str(pro, "uuid");
        Map<String, Object> j = new LinkedHashMap<>(pro);
        j.remove("min_budget");
        if (user != null) j.put("is_favourites", favourites(user).contains(uuid));
        List<Map<String, Object>> projects = where("projects", "vendor_uuid", uuid);
        int verified = 0;
        for (Map<String, Object> project : projects) if (bool(project, "verified")) verified++;
        List<Map<String, Object>> reviews = reviewsOf(uuid);
        int fiveStar = 0;
        for (Map<String, Object> review : reviews) if (num(review, "review_rating") >= 5) fiveStar++;
        j.put("proj_count", projects.size());
        j.put("verified_projects_count", verified);
        j.put("recognition_count", where("recognitions", "vendor_uuid", uuid).size());
        j.put("affiliation_count", where("affiliations", "vendor_uuid", uuid).size());
        j.put("publication_count", where("publications", "vendor_uuid", uuid).size());
        j.put("team_count", where("team", "vendor_uuid", uuid).size());
        j.put("blog_count", where("blogs", "vendor_uuid", uuid).size());
        j.put("news_count", where("news", "vendor_uuid", uuid).size());
        j.put("review_count", reviews.size());
        j.put("recomended_customer_review", fiveStar);
        Map<String, Object> q = new LinkedHashMap<>(map(pro, "q_score"));
        q.put("total_qscore", (long) totalQScore(pro));
        j.put("q_score", q);
        return j;
    }

    private static double totalQScore(Map<String, Object> pro) {
        double total = 0;
        for (Object v : map(pro, "q_score").values()) total += ((Number) v).doubleValue();
        return total;
    }

    private static Map<String, Object> toggleFavourite(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        String uuid = p.get("professional_uuid");
        if (find("professionals", "uuid", uuid) == null) return fail("Professional not found");
        List<Object> favs = favourites(user);
        boolean now = !favs.remove(uuid);
        if (now) favs.add(uuid);
        Map<String, Object> r = ok();
        r.put("is_favourites", now);
        r.put("message", now ? "Added to your favourites" : "Removed from your favourites");
        return r;
    }

    private static Map<String, Object> checkFavourite(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        if (find("professionals", "uuid", p.get("professional_uuid")) == null) return fail("Professional not found");
        Map<String, Object> r = ok();
        r.put("is_favourites", favourites(user).contains(p.get("professional_uuid")));
        return r;
    }

    // ---- a professional's items and blogs --------------------------------------------------

    private static Map<String, Object> ofProfessional(Map<String, String> p, String table, String key) {
        if (find("professionals", "uuid", p.get("professional_uuid")) == null) return fail("Professional not found");
        Map<String, Object> r = ok();
        r.put(key, where(table, "vendor_uuid", p.get("professional_uuid")));
        return r;
    }

    private static Map<String, Object> vendorBlogs(Map<String, String> p) {
        if (find("professionals", "uuid", p.get("professional_uuid")) == null) return fail("Professional not found");
        Map<String, Object> r = ok();
        r.put("blog_data", blogsJson(where("blogs", "vendor_uuid", p.get("professional_uuid"))));
        return r;
    }

    /** fmd_blog: the site account's blogs; user_blog: everybody else's. */
    private static Map<String, Object> allBlogs(Map<String, String> p) {
        String site = str(map(data, "site_account"), "uuid");
        boolean userBlogs = "user_blog".equalsIgnoreCase(p.get("blog_type"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> blog : list("blogs")) {
            if (site.equalsIgnoreCase(str(blog, "vendor_uuid")) != userBlogs) result.add(blog);
        }
        Map<String, Object> r = ok();
        r.put("total_pages", pages(result.size()));
        r.put("blog_data", blogsJson(page(result, p.get("page"))));
        return r;
    }

    private static List<Object> blogsJson(List<Map<String, Object>> blogs) {
        Map<String, Object> site = map(data, "site_account");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> blog : blogs) {
            Map<String, Object> j = new LinkedHashMap<>(blog);
            String author = str(blog, "vendor_uuid");
            Map<String, Object> pro = find("professionals", "uuid", author);
            j.put("user_name", pro != null ? str(pro, "first_name") + " " + str(pro, "last_name")
                    : author.equalsIgnoreCase(str(site, "uuid")) ? str(site, "name") : "");
            out.add(j);
        }
        return out;
    }

    // ---- projects and design images --------------------------------------------------------

    private static Map<String, Object> portfolio(Map<String, String> p) {
        if (find("professionals", "uuid", p.get("professional_uuid")) == null) return fail("Professional not found");
        List<Map<String, Object>> projects = where("projects", "vendor_uuid", p.get("professional_uuid"));
        Map<String, Object> r = ok();
        r.put("portfolio_page_count", pages(projects.size()));
        r.put("portfolio_data", projectsJson(page(projects, p.get("page"))));
        return r;
    }

    private static Map<String, Object> allPortfolio(Map<String, String> p) {
        String category = p.get("category");
        String subCategory = p.get("sub_category");
        Double budget = parseNumber(p.get("budget"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> project : list("projects")) {
            if (!blank(category) && !category.equalsIgnoreCase(str(project, "category"))) continue;
            if (!blank(subCategory) && !subCategory.equalsIgnoreCase(str(project, "sub_category"))) continue;
            if (budget != null && num(project, "budget") > budget) continue;
            result.add(project);
        }
        String sort = normalise(p.get("sort_by"));
        if (sort.equals("qscore")) {
            result.sort(descending(project -> totalQScore(find("professionals", "uuid", str(project, "vendor_uuid")))));
        } else if (sort.equals("rating")) {
            result.sort(descending(project -> num(project, "rating")));
        } else if (sort.equals("review")) {
            result.sort(descending(project -> (double) where("reviews", "project_uuid", str(project, "uuid")).size()));
        }
        Map<String, Object> r = ok();
        r.put("portfolio_total_page", pages(result.size()));
        r.put("portfolio_data", projectsJson(page(result, p.get("page"))));
        return r;
    }

    private static List<Object> projectsJson(List<Map<String, Object>> projects) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> project : projects) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("project_uuid", project.get("uuid"));
            j.put("vendor_uuid", project.get("vendor_uuid"));
            j.put("project_name", project.get("name"));
            j.put("project_verified", bool(project, "verified"));
            j.put("project_sub_category", project.get("sub_category"));
            j.put("project_rating", project.get("rating"));
            List<Map<String, Object>> images = maps(project.get("images"));
            if (!images.isEmpty()) j.put("project_cover_pic", images.get(0).get("url"));
            out.add(j);
        }
        return out;
    }

    private static Map<String, Object> projectDetails(Map<String, String> p, Map<String, Object> user) {
        Map<String, Object> project = find("projects", "uuid", p.get("project_uuid"));
        Map<String, Object> r = project == null ? fail("Project not found") : ok();
        if (user != null) {
            Double count = parseNumber(p.get("album_count"));
            r.put("album_count_status", count != null && count.intValue() == maps(user.get("albums")).size());
        }
        if (project == null) return r;
        Map<String, Object> pro = find("professionals", "uuid", str(project, "vendor_uuid"));
        Map<String, Object> social = pro == null ? new LinkedHashMap<>() : map(pro, "social_link");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("project_uuid", project.get("uuid"));
        d.put("project_description", project.get("description"));
        d.put("client_name", project.get("client"));
        if (social.get("facebook_link") != null) d.put("facebook", social.get("facebook_link"));
        if (social.get("twitter_link") != null) d.put("twitter", social.get("twitter_link"));
        if (social.get("googleplus_link") != null) d.put("google", social.get("googleplus_link"));
        if (social.get("linkedin_link") != null) d.put("linkedin", social.get("linkedin_link"));
        d.put("category_name", project.get("category"));
        d.put("project_location", project.get("location"));
        d.put("project_area", project.get("area"));
        d.put("project_budget", String.format(Locale.ENGLISH, "INR %,d", ((Number) project.get("budget")).longValue()));
        d.put("project_time", project.get("time"));
        d.put("work_types", named(project.get("work_types"), "work_type"));
        d.put("scope_of_works", named(project.get("scope_of_works"), "scope_of_work"));
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> image : maps(project.get("images"))) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("uuid", image.get("uuid"));
            j.put("img_url", image.get("url"));
            j.put("img_sub_category_type", image.get("sub_category"));
            j.put("img_caption", image.get("caption"));
            j.put("img_description", image.get("description"));
            j.put("is_favourites", user != null && favouriteImages(user).contains(str(image, "uuid")));
            images.add(j);
        }
        d.put("project_img", images);
        r.put("project_details", d);
        return r;
    }

    private static List<Object> named(Object values, String key) {
        List<Object> out = new ArrayList<>();
        for (Object v : (List<?>) values) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put(key, v);
            out.add(j);
        }
        return out;
    }

    /** Design images: every project image, with its project's category and its own sub-category. */
    private static List<Map<String, Object>> designImages(String category, String subCategory) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> project : list("projects")) {
            if (!str(project, "category").equalsIgnoreCase(category)) continue;
            for (Map<String, Object> image : maps(project.get("images"))) {
                if (subCategory == null || subCategory.equalsIgnoreCase(str(image, "sub_category"))) out.add(image);
            }
        }
        return out;
    }

    private static Map<String, Object> designSubCategories(Map<String, String> p) {
        Map<String, Object> first = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> image : designImages(String.valueOf(p.get("category")), null)) {
            first.putIfAbsent(str(image, "sub_category"), image.get("url"));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : first.entrySet()) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("residential_sub_category", e.getKey());
            j.put("residential_artifact", e.getValue());
            out.add(j);
        }
        Map<String, Object> r = ok();
        r.put("design_data", out);
        return r;
    }

    private static Map<String, Object> designList(Map<String, String> p, Map<String, Object> user) {
        List<Map<String, Object>> images = designImages(String.valueOf(p.get("category")), String.valueOf(p.get("sub_category")));
        Map<String, Object> r = ok();
        r.put("page_count", pages(images.size()));
        r.put("design_data", imagesJson(page(images, p.get("page")), user));
        return r;
    }

    private static List<Object> imagesJson(List<Map<String, Object>> images, Map<String, Object> user) {
        Set<String> favs = user == null ? new TreeSet<>() : favouriteImages(user);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> image : images) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("uuid", image.get("uuid"));
            j.put("img_url", image.get("url"));
            j.put("is_favourites", favs.contains(str(image, "uuid")));
            out.add(j);
        }
        return out;
    }

    private static Map<String, Object> findImage(String uuid) {
        for (Map<String, Object> project : list("projects")) {
            for (Map<String, Object> image : maps(project.get("images"))) {
                if (str(image, "uuid").equalsIgnoreCase(String.valueOf(uuid))) return image;
            }
        }
        return null;
    }

    // ---- albums (a user's favourite images) ------------------------------------------------

    private static Map<String, Object> favouriteAlbums(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        List<Map<String, Object>> albums = maps(user.get("albums"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> album : page(albums, p.get("page"))) {
            List<?> images = (List<?>) album.get("images");
            Map<String, Object> cover = images.isEmpty() ? null : findImage(String.valueOf(images.get(0)));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("album_uuid", album.get("album_uuid"));
            j.put("album_name", album.get("album_name"));
            j.put("album_image", cover == null ? NO_ALBUM_IMAGE : cover.get("url"));
            out.add(j);
        }
        Map<String, Object> r = ok();
        r.put("total_pages", pages(albums.size()));
        r.put("album_data", out);
        return r;
    }

    private static Map<String, Object> albumImages(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        Map<String, Object> album = findIn(maps(user.get("albums")), "album_uuid", p.get("album_uuid"));
        if (album == null) return fail("Album not found");
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object uuid : (List<?>) album.get("images")) {
            Map<String, Object> image = findImage(String.valueOf(uuid));
            if (image != null) images.add(image);
        }
        // removed_elements: images the open viewer has taken out since it loaded page 1. Pages
        // keep their original numbering, so the window moves back by that many.
        Double removed = parseNumber(p.get("removed_elements"));
        int shift = removed == null ? 0 : Math.max(0, removed.intValue());
        Double n = parseNumber(p.get("page"));
        int from = Math.max(0, ((n == null ? 1 : Math.max(1, n.intValue())) - 1) * PAGE_SIZE - shift);
        Map<String, Object> r = ok();
        r.put("page_count", pages(images.size() + shift));
        r.put("album_images", imagesJson(images.subList(Math.min(from, images.size()),
                Math.min(from + PAGE_SIZE, images.size())), user));
        return r;
    }

    /** With album_name: puts the image into that album (made when new); without: un-favourites it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> designAlbum(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        String imageUuid = p.get("image_uuid");
        if (findImage(imageUuid) == null) return fail("Image not found");
        String name = blank(p.get("album_name")) ? null : p.get("album_name").trim();
        List<Map<String, Object>> albums = maps(user.get("albums"));
        Map<String, Object> target = name == null ? null : findIn(albums, "album_name", name);
        if (name != null && target == null) {
            target = new LinkedHashMap<>();
            target.put("album_uuid", UUID.randomUUID().toString());
            target.put("album_name", name);
            target.put("images", new ArrayList<>());
            albums.add(target);
        }
        // An image sits in at most one of the user's albums.
        Map<String, Object> previous = null;
        for (Map<String, Object> album : albums) {
            if (album != target && ((List<?>) album.get("images")).remove(imageUuid)) previous = album;
        }
        Map<String, Object> r = ok();
        if (target == null) {
            r.put("album_uuid", previous == null ? "" : previous.get("album_uuid"));
            r.put("album_name", previous == null ? "" : previous.get("album_name"));
            r.put("message", "Image removed from your favourites");
            return r;
        }
        List<Object> images = (List<Object>) target.get("images");
        if (!images.contains(imageUuid)) images.add(imageUuid);
        r.put("album_uuid", target.get("album_uuid"));
        r.put("album_name", target.get("album_name"));
        r.put("message", "Image saved to " + target.get("album_name"));
        return r;
    }

    private static Set<String> favouriteImages(Map<String, Object> user) {
        Set<String> out = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> album : maps(user.get("albums"))) {
            for (Object uuid : (List<?>) album.get("images")) out.add(String.valueOf(uuid));
        }
        return out;
    }

    // ---- reviews -----------------------------------------------------------------------------

    /** A professional's reviews, newest first (the seed lists them so; new ones go in front). */
    private static List<Map<String, Object>> reviewsOf(String professional) {
        return where("reviews", "vendor_uuid", professional);
    }

    private static Map<String, Object> reviews(Map<String, String> p, Map<String, Object> user) {
        if (find("professionals", "uuid", p.get("professional_uuid")) == null) return fail("Professional not found");
        List<Map<String, Object>> all = reviewsOf(p.get("professional_uuid"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> review : page(all, p.get("page"))) out.add(reviewJson(review, user));
        Map<String, Object> r = ok();
        r.put("review_total_page", pages(all.size()));
        r.put("all_review", out);
        return r;
    }

    private static Map<String, Object> reviewJson(Map<String, Object> review, Map<String, Object> user) {
        Map<String, Object> j = new LinkedHashMap<>(review);
        j.remove("votes");
        Map<String, Object> reviewer = find("users", "uuid", str(review, "user_uuid"));
        if (reviewer != null) {
            j.put("user_name", reviewer.get("name"));
            j.put("profile_image", reviewer.get("profile_image"));
        }
        Map<String, Object> project = find("projects", "uuid", str(review, "project_uuid"));
        if (project != null) {
            j.put("project_name", project.get("name"));
            j.put("project_verified", bool(project, "verified"));
        } else {
            j.put("project_verified", "nil");
        }
        j.put("abuse_report", String.valueOf(bool(review, "abuse_report")));
        Map<String, Object> votes = map(review, "votes");
        int helpful = 0;
        for (Object v : votes.values()) if (Boolean.TRUE.equals(v)) helpful++;
        j.put("helpful", helpful);
        j.put("total_helpful", votes.size());
        Object mine = user == null ? null : votes.get(str(user, "uuid"));
        j.put("helpful_review", Boolean.TRUE.equals(mine));
        j.put("not_helpful_review", Boolean.FALSE.equals(mine));
        return j;
    }

    private static Map<String, Object> reviewMe(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        String professional = p.get("professional_uuid");
        if (find("professionals", "uuid", professional) == null) return fail("Professional not found");
        Double rating = parseNumber(p.get("rating"));
        if (rating == null || rating < 1 || rating > 5) return fail("Please give a rating between 1 and 5");
        if (blank(p.get("content"))) return fail("Please write your review");
        Map<String, Object> review = null;
        for (Map<String, Object> r : reviewsOf(professional)) {
            if ("Professional".equals(r.get("review_type")) && str(user, "uuid").equalsIgnoreCase(str(r, "user_uuid"))) review = r;
        }
        if (review == null) {
            review = new LinkedHashMap<>();
            review.put("review_uuid", UUID.randomUUID().toString());
            review.put("review_type", "Professional");
            review.put("vendor_uuid", professional);
            review.put("user_uuid", user.get("uuid"));
            review.put("votes", new LinkedHashMap<>());
            list("reviews").add(0, review);
        }
        review.put("review_rating", rating % 1 == 0 ? (Object) rating.longValue() : rating);
        review.put("content", p.get("content").trim());
        review.put("created_at", LocalDate.now().toString());
        Map<String, Object> r = ok();
        List<Object> message = new ArrayList<>();
        message.add("Thank you, your review has been saved");
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> reviewHelpful(Map<String, String> p, Map<String, Object> user) {
        if (user == null) return fail("Please log in");
        Map<String, Object> review = find("reviews", "review_uuid", p.get("review_uuid"));
        if (review == null) return fail("Review not found");
        String helpful = p.get("helpful");
        if (!"true".equalsIgnoreCase(helpful) && !"false".equalsIgnoreCase(helpful)) return fail("Please say whether the review was helpful");
        map(review, "votes").put(str(user, "uuid"), Boolean.valueOf(helpful.toLowerCase()));
        Map<String, Object> j = reviewJson(review, user);
        Map<String, Object> r = ok();
        for (String k : new String[]{"helpful", "total_helpful", "helpful_review", "not_helpful_review"}) r.put(k, j.get(k));
        r.put("message", "Thank you for your feedback");
        return r;
    }

    // ---- accounts ----------------------------------------------------------------------------

    private static Map<String, Object> signIn(Map<String, String> p) {
        Map<String, Object> user = blank(p.get("email")) ? null : find("users", "email", p.get("email").trim());
        if (user == null || !String.valueOf(user.get("password")).equals(p.get("password"))) {
            return fail("Invalid email or password");
        }
        if (user.get("auth_token") == null) {
            user.put("auth_token", UUID.randomUUID().toString().replace("-", ""));
            tokens.put(str(user, "auth_token"), str(user, "uuid"));
        }
        Map<String, Object> r = ok();
        r.put("auth_token", user.get("auth_token"));
        r.put("user_uuid", user.get("uuid"));
        r.put("email", user.get("email"));
        return r;
    }

    private static Map<String, Object> forgotPassword(Map<String, String> p) {
        String email = p.get("email");
        if (blank(email)) return fail("Please enter your email address");
        if (find("users", "email", email.trim()) == null) return fail("No account found for " + email.trim());
        Map<String, Object> r = ok();
        r.put("message", "Password reset instructions have been sent to " + email.trim());
        return r;
    }

    private static Map<String, Object> loggedInUser(Headers headers) {
        String uuid = headers.getFirst("X-User-Uuid");
        String token = headers.getFirst("X-Auth-Token");
        if (uuid == null || token == null || !uuid.equalsIgnoreCase(tokens.get(token))) return null;
        return find("users", "uuid", uuid);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> favourites(Map<String, Object> user) {
        return (List<Object>) user.get("favourite_professionals");
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", true);
        return r;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", false);
        r.put("message", message);
        return r;
    }

    /** Page n (1-based, 0 and below read as 1) of PAGE_SIZE items. */
    private static <T> List<T> page(List<T> all, String pageParam) {
        Double n = parseNumber(pageParam);
        int page = n == null ? 1 : Math.max(1, n.intValue());
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static Comparator<Map<String, Object>> descending(Function<Map<String, Object>, Double> key) {
        return (a, b) -> Double.compare(key.apply(b), key.apply(a));
    }

    /** "Q-Score", "q-score" and "qscore" all read as "qscore". */
    private static String normalise(String sort) {
        return sort == null ? "" : sort.toLowerCase().replaceAll("[^a-z]", "");
    }

    private static String squash(String s) {
        return s.replaceAll("\\s+", "").toLowerCase();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Double parseNumber(String s) {
        try {
            return blank(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String table) {
        return (List<Map<String, Object>>) data.get(table);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) {
            v = new LinkedHashMap<String, Object>();
            m.put(key, v);
        }
        return (Map<String, Object>) v;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static double num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    private static boolean bool(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    private static List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(table)) if (str(m, key).equalsIgnoreCase(String.valueOf(value))) out.add(m);
        return out;
    }

    private static Map<String, Object> find(String table, String key, String value) {
        return findIn(list(table), key, value);
    }

    private static Map<String, Object> findIn(List<Map<String, Object>> rows, String key, String value) {
        if (value == null) return null;
        for (Map<String, Object> m : rows) if (str(m, key).equalsIgnoreCase(value)) return m;
        return null;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An 8x8 PNG of one colour picked from the name, so every image URL shows something. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF, size = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, body.length);
        out.write(t);
        out.write(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }
}
