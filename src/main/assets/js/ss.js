/*
 * ss.js: the diet pages' own functions (after quest.js):
 *   main pages (mWebView) list a table's rows and open a row in the child page (mWebViewOpen);
 *   child pages save one row and close (next = sclose).
 * Called by the bridge: dllfz(options) (contact.getgr), dllgrdm(options) (contact.getgrdm).
 */
function sopen(gid, page) { contact.openWebView(gid, page); }

function sclose() { contact.closeWebView(); }

function sback() { contact.endly(); qgo('cd'); }

// 录音：文件名 = 家庭编码-name-时间（Main3Activity.ksly）
function sly(name) { contact.bgly('-' + name); }

// 日期、时间选择（答复 show 到主页面）
function snyr(e) { contact.getnyr(e.name, e.value); }

function ssj(e) { contact.getsj(e.name, e.value); }

// rows → #list: 每行 cols 各一格，点行打开 page，删除按钮删 table 中该 gid 的行
var srows = [];

function slist(rows, cols, page, table) {
    srows = rows;
    document.getElementById('list').innerHTML = rows.map(function (r, i) {
        return '<tr><td>' + cols.map(function (c) { return r[c]; }).join('</td><td>')
            + '</td><td><button type="button" onclick="sopen(srows[' + i + '].gid,\'' + page + '\')">打开</button>'
            + (table ? ' <button type="button" onclick="sdel(\'' + table + '\',' + i + ')">删除</button>' : '') + '</td></tr>';
    }).join('');
}

function sdel(table, i) {
    if (!confirm('确认要删除吗？')) return;
    qsql('delete from ' + table + " where gid='" + srows[i].gid + "'");
    loadData();
}

// 调查对象下拉（选中本子页面的调查对象）
function dllfz(s) { document.getElementById('ry').innerHTML = s; if (window.onry) onry(); }

function dllgrdm(s) { document.getElementById('个人代码').innerHTML = s; }
