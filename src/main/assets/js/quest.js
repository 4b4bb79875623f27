/*
 * quest.js: the one script of the questionnaire pages. Include it by its full address:
 *   <script src="file:///android_asset/js/quest.js"></script>
 * (Main3Activity.load gives the pages the base file:///android_asset, which has no trailing slash.)
 * The Java bridge is window.contact (Main3Activity.Contact / Main2Activity.Contact).
 * A page has one <form data-table="TABLE"> per table; its fields are named by column.
 * Display-only values (from the V_ views) go in elements outside the forms, with id = column.
 *
 * Called by the page:
 *   qsave(form, done)   collect the form, stamp its times, contact.save(cs, 'next()', table).
 *                       Fields data-t="start" get now when empty, data-t="end" get now when done.
 *   qcollect(form)      the "colYCJRZPP89valYCJRJMH89…" string that Contact.save reads.
 *   qlist(table,key,v)  contact.getJsonList; the reply comes to getJsonList → the page's onList(rows).
 *   qsql(sql)           contact.setJsonList (one SQL statement).
 *   qupsert(table, keycol, key, row)  rows of their own (not Contact.save's one row per code):
 *                       update the row where keycol=key with the object row (zt=0), else insert it (gid, PC new).
 *   qguid()             a new 32-hex id.
 *   qgo(page)           contact.qh(page): another page, or 'cd' to close.
 *   qnow()              "yyyy-MM-dd HH:mm:ss".
 * Called by the bridge:
 *   show(s)             fill fields (name or id = column) from "colYCJRZPP89valYCJRJMH89…"; a table's row
 *                       (s begins with 加载完毕) fills only the form whose contact.mr it answers, in order.
 *   next()              after a save: stays when the saved form is not the page's last, else
 *                       qgo(body's data-next, else 'cd').
 *   loadData()          contact.mr(table) for each form; with body data-ly="NAME" it first starts the
 *                       recording contact.bgly('-NAME') (the bridge stops it when the page changes).
 *                       Also run when the page loads, unless the body has data-wait (pages loaded in the
 *                       background, which the bridge asks when shown: the bridge answers the page on
 *                       screen). A page may redefine it.
 *   getJsonList(json)   rows of qlist → onList(rows) when the page has it.
 *   $(sel)              .val(v) .show() .hide() (only when jQuery is absent).
 */
var KV = 'YCJRZPP89', SEP = 'YCJRJMH89';

function qnow() {
    var d = new Date(), p = function (n) { return (n < 10 ? '0' : '') + n; };
    return d.getFullYear() + '-' + p(d.getMonth() + 1) + '-' + p(d.getDate()) + ' '
        + p(d.getHours()) + ':' + p(d.getMinutes()) + ':' + p(d.getSeconds());
}

function qcollect(form) {
    var s = '', done = {};
    for (var i = 0; i < form.elements.length; i++) {
        var e = form.elements[i], n = e.name;
        if (!n || done[n]) continue;
        if (e.type == 'radio' || e.type == 'checkbox') {
            done[n] = 1;
            var c = form.querySelector('[name="' + n + '"]:checked');
            s += c ? n + KV + c.value + SEP : n + SEP;
        } else {
            s += e.value ? n + KV + e.value + SEP : n + SEP;
        }
    }
    return s;
}

var qform;

function qsave(form, done) {
    qform = form;
    var t = form.querySelectorAll('[data-t]');
    for (var i = 0; i < t.length; i++) {
        if (t[i].getAttribute('data-t') == 'start' ? !t[i].value : done) t[i].value = qnow();
    }
    contact.save(qcollect(form), 'next()', form.getAttribute('data-table'));
}

var qforms = [];

function show(s) {
    var root = s.indexOf('加载完毕') == 0 && qforms.shift() || document, kv = s.split(SEP);
    for (var i = 0; i < kv.length; i++) {
        var p = kv[i].split(KV);
        if (p.length < 2) continue;
        var es = root.querySelectorAll('[name="' + p[0] + '"]');
        for (var j = 0; j < es.length; j++) {
            if (es[j].type == 'radio' || es[j].type == 'checkbox') es[j].checked = es[j].value == p[1];
            else es[j].value = p[1];
        }
        var d = root.querySelector('[id="' + p[0] + '"]');
        if (d && !d.name) d.tagName == 'INPUT' ? d.value = p[1] : d.textContent = p[1];
    }
}

function qgo(page) { contact.qh(page); }

function next() {
    var f = document.forms;
    if (qform && qform != f[f.length - 1]) return;
    qgo(document.body.getAttribute('data-next') || 'cd');
}

function loadData() {
    var f = document.forms, ly = document.body.getAttribute('data-ly');
    if (ly) contact.bgly('-' + ly);
    qforms = [];
    for (var i = 0; i < f.length; i++) {
        qforms.push(f[i]);
        contact.mr(f[i].getAttribute('data-table'));
    }
}

function qlist(table, key, v) { contact.getJsonList(table, key, v); }

function getJsonList(json) { if (window.onList) onList(JSON.parse(json)); }

function qsql(sql) { contact.setJsonList(sql); }

function qguid() {
    var s = '';
    for (var i = 0; i < 32; i++) s += Math.floor(Math.random() * 16).toString(16);
    return s;
}

function qupsert(table, keycol, key, row) {
    var q = function (v) { return "'" + String(v == null ? '' : v).replace(/'/g, '’') + "'"; };
    var cols = Object.keys(row), set = cols.map(function (c) { return c + '=' + q(row[c]); });
    var where = ' where ' + keycol + '=' + q(key);
    qsql('update ' + table + ' set ' + set.join(',') + ',zt=0' + where);
    qsql('insert into ' + table + ' (' + keycol + ',gid,PC,' + cols.join(',') + ') select ' + q(key) + ',' + q(qguid())
        + ',' + q(qguid()) + ',' + cols.map(function (c) { return q(row[c]); }).join(',')
        + ' where not exists (select 1 from ' + table + where + ')');
}

if (!window.$) window.$ = function (sel) {
    var e = document.querySelector(sel) || {style: {}};
    return {
        val: function (v) { if (v === undefined) return e.value; e.value = v; },
        show: function () { e.style.display = ''; },
        hide: function () { e.style.display = 'none'; }
    };
};

window.addEventListener('load', function () { if (!document.body.hasAttribute('data-wait')) loadData(); });
