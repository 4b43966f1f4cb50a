// Stands in for native-lib's renderer: the self-contained HTML page the reader WebView shows for a book.
package stubs.reader;

final class Page {
    /* Functions the engine calls on the page through ReaderService.onEvalJS, and the page's reports back through ust_engine. */
    private static final String SCRIPT = "var $={reader:{textToCopy:''}};var ust={cur:null,playing:false};"
            + "function ust_el(i){return document.getElementById(i);}"
            + "function highlightId(i){if(ust.cur){ust.cur.classList.remove('ust_cur');ust.cur.textContent=ust.cur.textContent;}"
            + "ust.cur=ust_el(i);if(ust.cur){ust.cur.classList.add('ust_cur');ust.cur.scrollIntoView({block:'center'});}}"
            + "function highlightId_fragment(i){highlightId(i);}"
            + "function ust_highlightWord_internal(i,a,b){var e=ust_el(i);if(!e)return;var t=e.textContent,m=document.createElement('mark');"
            + "m.className='ust_w';m.textContent=t.slice(a,b);e.textContent=t.slice(0,a);e.append(m,t.slice(b));}"
            + "function showBookmark(p,clear,id){var e=ust_el(p),o=document.querySelector('.ust_bm[data-bm=\"'+id+'\"]');if(o)o.remove();"
            + "if(e&&clear!='true'){var s=document.createElement('span');s.className='ust_bm';s.dataset.bm=id;s.textContent='\\u{1F516} ';e.prepend(s);}}"
            + "function ust_showHighlight_internal(i,c,id){var e=ust_el(i);if(e)e.style.background=c;}"
            + "function ust_setStyle_internal(css){ust_el('ust_style').textContent=css;}"
            + "function ust_setSentenceHighlightColor_internal(c){}function ust_setWordHighlightColor_internal(c){}"
            + "function setIsPlaying(p){ust.playing=(p===true||p=='true');}"
            + "function focusCurrentElementForScreenReader(){if(ust.cur){ust.cur.tabIndex=-1;ust.cur.focus();}}"
            + "var ust_keys={' ':'PlayStop',ArrowRight:'NavigateNext',ArrowLeft:'NavigatePrevious',Escape:'Escape',b:'Bookmark',f:'Search'};"
            + "document.addEventListener('keydown',function(e){if(ust_keys[e.key])ust_engine(['onKeyPress',ust_keys[e.key]]);});"
            + "document.addEventListener('click',function(e){var b=e.target.closest('.ust_bm'),g=e.target.closest('img[data-res]');"
            + "if(b)ust_engine(['onBookmarkIconClicked',b.dataset.bm]);else if(g)ust_engine(['onImageTapped',g.dataset.res]);else{var s=e.target.closest('span[id]');if(s)ust_engine(['onElementClicked',s.id]);}});"
            + "document.addEventListener('contextmenu',function(e){var b=e.target.closest('.ust_bm');if(b){e.preventDefault();ust_engine(['onBookmarkIconLongClicked',b.dataset.bm]);}});"
            + "document.addEventListener('DOMContentLoaded',function(){ust_engine(['onDocumentReady']);});";

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** Each paragraph is a direct child of a bare body with its engine id and section; each sentence a span with its own id. */
    static String html(Book book, String css, String script, String lastText) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/><title>").append(esc(book.title)).append("</title>")
                .append("<style id=\"ust_style\">").append(css).append("</style><script>").append(SCRIPT).append("</script>");
        if (!script.isEmpty()) h.append("<script>").append(script.replace("</", "<\\/")).append("</script>");
        h.append("</head>\n<body>");
        for (int k = 0; k <= book.paras.size(); k++) {
            for (Book.Img g : book.images)   // the image inline, by its resource id
                if (g.at == k) h.append("\n<img data-res=\"").append(g.id).append("\" alt=\"").append(esc(g.alt)).append("\" src=\"data:image/")
                        .append(g.path.substring(g.path.lastIndexOf('.') + 1)).append(";base64,").append(java.util.Base64.getEncoder().encodeToString(g.data)).append("\"/>");
            if (k == book.paras.size()) break;
            Book.Para p = book.paras.get(k);
            h.append('\n').append('<').append(p.tag).append(" id=\"").append(p.id).append("\" section=\"").append(esc(p.section)).append("\">");
            for (int s = p.first; s < p.first + p.count; s++)
                h.append(s > p.first ? " " : "").append("<span id=\"").append(book.sentId(s)).append("\">").append(esc(book.text(s))).append("</span>");
            h.append("</").append(p.tag).append('>');
        }
        if (lastText != null && !lastText.isEmpty()) h.append("\n<div class=\"ust_end\">").append(esc(lastText)).append("</div>");
        return h.append("\n</body></html>").toString();
    }
}
