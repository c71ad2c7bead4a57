package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.util.Map;

/**
 * The stand-in's part for the web reader (see ServiceStandIn): GET .../textview?cid=..&issueDate=..
 * (yyyyMMdd) answers the text view page of that issue, which names the issue and shows the
 * contents that the app puts in through its TextViewAPI (putTOCPages, putTOCArticles,
 * dataLoadReady, jumptoPage); once loaded it tells the app through jwindow.ready().
 */
final class WebReaderArea implements ServiceStandIn.Area {
    private static final String SCRIPT = "var TextViewAPI = {pages: [], articles: [],\n"
            + " putTOCPages: function (pages) { this.pages = pages; },\n"
            + " putTOCArticles: function (articles) { this.articles = this.articles.concat(articles); },\n"
            + " dataLoadReady: function () {\n"
            + "  var root = document.getElementById('pages'), articles = this.articles;\n"
            + "  this.pages.forEach(function (page) {\n"
            + "   var section = document.createElement('section'), title = document.createElement('h2');\n"
            + "   section.id = 'page-' + page.number; title.textContent = 'Page ' + page.name; section.appendChild(title);\n"
            + "   articles.filter(function (a) { return a.page == page.number; }).forEach(function (a) {\n"
            + "    var line = document.createElement('p'); line.textContent = a.title; section.appendChild(line); });\n"
            + "   root.appendChild(section); }); },\n"
            + " jumptoPage: function (number) { var page = document.getElementById('page-' + number); if (page) page.scrollIntoView(); },\n"
            + " ActionsConfig: function () {}, processExternalAuth: function () {}, analyticProfile: function () {},\n"
            + " PurchaseComplete: function () {}, getTooltipElements: function () { return []; }};\n"
            + "window.onload = function () { jwindow.ready(); };\n";

    @Override
    public void reset() {
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        if (!"GET".equals(method) || !path.endsWith("/textview")) {
            return false;
        }
        JsonObject service = ServiceStandIn.serviceForPath(path.substring(0, path.length() - "/textview".length()));
        JsonObject publication = ServiceStandIn.publication(service, query.get("cid"));
        String date = query.get("issueDate") == null ? "" : ServiceStandIn.normalizeDate(query.get("issueDate"));
        boolean found = false;
        for (JsonElement issue : publication == null ? new JsonArray() : publication.getAsJsonArray("issues")) {
            found |= date.equals(ServiceStandIn.str(issue.getAsJsonObject(), "date"));
        }
        if (!found) {
            ServiceStandIn.send(exchange, 404, "text/html; charset=utf-8", "<html><body>No such issue</body></html>");
            return true;
        }
        String title = ServiceStandIn.escape(ServiceStandIn.str(publication, "title"));
        ServiceStandIn.send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset='utf-8'><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + date + "</p><div id='pages'></div><script>"
                + SCRIPT + "</script></body></html>");
        return true;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }
}
