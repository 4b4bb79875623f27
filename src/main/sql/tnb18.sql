-- tnb18.sql: schema of the app's survey database tnb18.db (R.raw.tnb18).
-- The build runs it through sqlite3 into the raw resource; MainActivity.UnpackDB copies the
-- file to external storage on first start and initDataBase then adds its own tables, columns
-- and views (pwd, 冷冻盒, PAD录音文件表_时间, v_统计, V_家庭问卷_家庭成员基本情况登记表, ...).
-- No data rows: households and members come from the server (UMenu1Fragment adds any further
-- column the server sends). Upload state: zt 0 = still to upload, 3 = never sent again,
-- 8 = member downloaded from the server; ztmsg = the server's error message.

-- 设置 (UMenu8Fragment registers the tablet)
CREATE TABLE 服务器配置 (
    gid      VARCHAR(200),
    个人编码  VARCHAR(200),
    服务器地址 VARCHAR(200),
    端口      VARCHAR(200),
    PAD名称   VARCHAR(200),
    平板使用人 VARCHAR(200),
    机器码    VARCHAR(200),
    _id      INTEGER PRIMARY KEY AUTOINCREMENT,
    zt       INT DEFAULT '0',
    PC       VARCHAR(200)
);

CREATE TABLE 系统设置表 (
    监测点代码   VARCHAR(16),
    监测点名称县区 VARCHAR(80),
    ORGID      VARCHAR(200)
);

-- files already sent (UMenu3Fragment)
CREATE TABLE 上传记录 (
    path VARCHAR(400),
    _id  INTEGER PRIMARY KEY AUTOINCREMENT,
    zt   INT DEFAULT '0'
);

-- deletions kept for the server (UMenu6_*); initDataBase adds 编码 and 时间
CREATE TABLE 删除记录 (
    模块 VARCHAR(200),
    PC   VARCHAR(200),
    id   INTEGER PRIMARY KEY AUTOINCREMENT,
    zt   INT DEFAULT '0'
);

-- households and members (downloaded)
CREATE TABLE 家庭户表 (
    家庭编码       VARCHAR(200),
    户主姓名       VARCHAR(200),
    户主性别       VARCHAR(200),
    监测点代码     VARCHAR(200),
    监测点名称     VARCHAR(200),
    乡镇街道代码   VARCHAR(200),
    乡镇街道名称   VARCHAR(200),
    村居委会代码   VARCHAR(200),
    村居委会名称   VARCHAR(200),
    家庭问卷完成PAD VARCHAR(200),
    入户访问时间完成PAD VARCHAR(200),
    称重登记完成PAD VARCHAR(200),
    用餐人次完成PAD VARCHAR(200),
    膳食回顾完成PAD VARCHAR(200),
    消费询问完成PAD VARCHAR(200)
);

-- initDataBase adds 联系结果
CREATE TABLE 家庭问卷_家庭成员基本情况登记表 (
    个人编码       VARCHAR(200),
    个人编码ID     VARCHAR(200),
    个人编码gid    VARCHAR(200),
    家庭编码       VARCHAR(200),
    HA1 VARCHAR(200), HA2 VARCHAR(200), HA3 VARCHAR(200), HA4 VARCHAR(200), HA5 VARCHAR(200),
    HA6 VARCHAR(200), HA7 VARCHAR(200), HA8 VARCHAR(200), HA9 VARCHAR(200), HA10 VARCHAR(200),
    年龄           VARCHAR(200),
    是否为糖尿病   VARCHAR(200),
    监测点代码     VARCHAR(200),
    监测点名称     VARCHAR(200),
    乡镇街道代码   VARCHAR(200),
    乡镇街道名称   VARCHAR(200),
    村居委会代码   VARCHAR(200),
    村居委会名称   VARCHAR(200),
    是否采集尿样   VARCHAR(200),
    尿样条码       VARCHAR(200),
    个人问卷完成PAD     VARCHAR(200),
    身体测量完成PAD     VARCHAR(200),
    血压和心率完成PAD   VARCHAR(200),
    个人联系记录完成PAD VARCHAR(200),
    gid      VARCHAR(200),
    PC       VARCHAR(200),
    PAD名称  VARCHAR(100),
    调查开始时间 VARCHAR(200),
    调查结束时间 VARCHAR(200),
    zt       INT DEFAULT '0',
    ztmsg    VARCHAR(500)
);

-- household questionnaire (jt.html; 家庭经济状况 jt3.html in the same row); 个人编码 = 家庭编码
CREATE TABLE 家庭问卷 (
    个人编码    VARCHAR(200),
    个人编码gid VARCHAR(200),
    家庭编码    VARCHAR(200),
    HR4a VARCHAR(200), HR4b VARCHAR(200), HR4c VARCHAR(200),
    gid      VARCHAR(200),
    PC       VARCHAR(200),
    PAD名称  VARCHAR(100),
    调查开始时间 VARCHAR(200),
    调查结束时间 VARCHAR(200),
    家庭经济状况开始时间 VARCHAR(200),
    家庭经济状况结束时间 VARCHAR(200),
    zt       INT DEFAULT '0',
    ztmsg    VARCHAR(500)
);

-- person questionnaire: 首页 and its parts
CREATE TABLE 首页 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), 当前进度 VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第一部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第二部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第三部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第四部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第五部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第六部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第七部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第八部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第九部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第十部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第十一部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第十二部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第十三部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 第十四部分 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);

-- contact record (initDataBase adds IC4_A, IC4_B, IC4_C), body measurement, blood pressure
CREATE TABLE 个人联系记录 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 身体测量记录表 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 血压和心率测量记录表 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);

-- biological samples (initDataBase adds 质控液批号12 and 质控液批号22)
CREATE TABLE 生物样本采集确认 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 血红蛋白分析中质量控制功能 (
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);

-- recordings (Main3Activity.ksly/jsly)
CREATE TABLE PAD录音文件表 (
    PAD名称     VARCHAR(100),
    gid        VARCHAR(100),
    所属调查对象代码 VARCHAR(200),
    问卷类型    VARCHAR(200),
    问卷子项    VARCHAR(200),
    文件名称    VARCHAR(500),
    文件长度    VARCHAR(200),
    开始时间    VARCHAR(500),
    结束时间    VARCHAR(500),
    PC         VARCHAR(50),
    zt         INT DEFAULT '0',
    ztmsg      VARCHAR(500)
);

-- diet survey (Main3Activity with type JT; 个人编码 of the household rows = 家庭编码)
CREATE TABLE 调查对象表 (
    家庭编码 VARCHAR(200), 个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), SID VARCHAR(200),
    姓名 VARCHAR(200), 个人代码 VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_入户访问时间 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200),
    序号 VARCHAR(200), 入户时间 VARCHAR(200), 出户时间 VARCHAR(200), 调查员姓名 VARCHAR(200), 月日 VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_3天家庭食用油和调味品称重登记表 (
    家庭编码 VARCHAR(200), 个人编码 VARCHAR(200), 个人编码gid VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_3天家庭烹调用餐人次数登记表 (
    家庭编码 VARCHAR(200), 个人编码 VARCHAR(200), 个人编码gid VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_24小时膳食回顾询问表 (
    家庭编码 VARCHAR(200), 个人编码 VARCHAR(200), 个人编码gid VARCHAR(200),
    编码ID VARCHAR(200), 序号 VARCHAR(200), 个人代码 VARCHAR(200), 姓名 VARCHAR(200),
    HE VARCHAR(200), HE1 VARCHAR(200), HE2 VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_24小时膳食回顾询问表_子 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), zgid VARCHAR(200),
    HE2 VARCHAR(200), 原料名称 VARCHAR(200), 原料名称编码 VARCHAR(200), 食物名称 VARCHAR(200),
    E3 VARCHAR(200), E4 VARCHAR(200), E4a VARCHAR(200), E4b VARCHAR(200), E4c VARCHAR(200),
    E5 VARCHAR(200), E6 VARCHAR(200), E7 VARCHAR(200), E8 VARCHAR(200),
    膳食调查开始时间 VARCHAR(200), 膳食调查结束时间 VARCHAR(200), 末次修改时间 VARCHAR(200),
    监测点代码 VARCHAR(50), appversion VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_营养素补充剂消费询问表 (
    家庭编码 VARCHAR(200), 个人编码 VARCHAR(200), 个人编码gid VARCHAR(200), HF1 VARCHAR(200),
    EB2a VARCHAR(200), EB2b VARCHAR(200), EB2c VARCHAR(200), EB2d VARCHAR(200),
    EB3a VARCHAR(200), EB3b VARCHAR(200), EB3c VARCHAR(200), EB3d VARCHAR(200),
    EB4a VARCHAR(200), EB4b VARCHAR(200), EB4c VARCHAR(200), EB4d VARCHAR(200),
    EB5a VARCHAR(200), EB5b VARCHAR(200), EB5c VARCHAR(200), EB5d VARCHAR(200),
    EB6a VARCHAR(200), EB6b VARCHAR(200), EB6c VARCHAR(200), EB6d VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_营养素补充剂消费询问表_子 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
CREATE TABLE 膳食调查问卷_营养素补充剂产品登记表 (
    个人编码 VARCHAR(200), 个人编码gid VARCHAR(200),
    gid VARCHAR(200), PC VARCHAR(200), PAD名称 VARCHAR(100),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), zt INT DEFAULT '0', ztmsg VARCHAR(500)
);
-- photos of the diet pages (PhotoActivity)
CREATE TABLE 膳食文件表 (
    个人编码 VARCHAR(200), 类型 VARCHAR(200), 文件名称 VARCHAR(500),
    调查开始时间 VARCHAR(200), 调查结束时间 VARCHAR(200), gid VARCHAR(200), PC VARCHAR(200)
);

-- views
-- rows still to upload (zt=0) per questionnaire group (jt, gr, st, xy, lxjl) and code
CREATE VIEW 是否上传 AS
    SELECT 'jt' AS gr, 个人编码, count(*) AS sl FROM 家庭问卷 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'jt', 家庭编码, count(*) FROM 家庭问卷_家庭成员基本情况登记表 WHERE zt=0 GROUP BY 家庭编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 首页 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第一部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第二部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第三部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第四部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第五部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第六部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第七部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第八部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第九部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第十部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第十一部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第十二部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第十三部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'gr', 个人编码, count(*) FROM 第十四部分 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'st', 个人编码, count(*) FROM 身体测量记录表 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'xy', 个人编码, count(*) FROM 血压和心率测量记录表 WHERE zt=0 GROUP BY 个人编码
    UNION ALL SELECT 'lxjl', 个人编码, count(*) FROM 个人联系记录 WHERE zt=0 GROUP BY 个人编码;

-- households with their questionnaire state; 个人编码 = 家庭编码
CREATE VIEW V_电子条码资源表 AS
    SELECT b.家庭编码 AS 个人编码, b.家庭编码, b.户主姓名 AS 姓名, b.户主性别 AS 性别,
           b.监测点代码, b.监测点名称, b.乡镇街道代码, b.乡镇街道名称, b.村居委会代码, b.村居委会名称,
           ifnull(b.家庭问卷完成PAD, '') AS 家庭问卷完成PAD,
           CASE ifnull(c.调查结束时间, '') WHEN '' THEN (CASE ifnull(c.调查开始时间, '') WHEN '' THEN '无' ELSE '未完成' END) ELSE '已完成' END AS 家庭问卷完成,
           CASE ifnull(c.家庭经济状况结束时间, '') WHEN '' THEN (CASE ifnull(c.家庭经济状况开始时间, '') WHEN '' THEN '无' ELSE '未完成' END) ELSE '已完成' END AS 家庭问卷状况完成,
           ifnull(c.ztmsg, '') AS ztmsg,
           (SELECT count(sl) FROM 是否上传 WHERE gr='jt' AND 个人编码=b.家庭编码 AND sl<>'0') AS jt是否上传
    FROM 家庭户表 b
    LEFT JOIN 家庭问卷 c ON c.个人编码 = b.家庭编码;

-- households with the state of the six diet questionnaires: 数量 rows, 上传 rows still to upload
CREATE VIEW V_调查对象表_膳食问卷 AS
    SELECT b.家庭编码 AS 个人编码, b.户主姓名 AS 姓名, b.乡镇街道名称, b.村居委会名称,
           (SELECT count(*) FROM 膳食调查问卷_入户访问时间 WHERE 个人编码=b.家庭编码) AS 入户访问时间数量,
           (SELECT count(*) FROM 膳食调查问卷_入户访问时间 WHERE 个人编码=b.家庭编码 AND zt=0) AS 入户访问时间上传,
           ifnull(b.入户访问时间完成PAD, '') AS 入户访问时间完成PAD,
           (SELECT count(*) FROM 膳食调查问卷_3天家庭食用油和调味品称重登记表 WHERE 家庭编码=b.家庭编码) AS 称重登记数量,
           (SELECT count(*) FROM 膳食调查问卷_3天家庭食用油和调味品称重登记表 WHERE 家庭编码=b.家庭编码 AND zt=0) AS 称重登记上传,
           ifnull(b.称重登记完成PAD, '') AS 称重登记完成PAD,
           (SELECT count(*) FROM 膳食调查问卷_3天家庭烹调用餐人次数登记表 WHERE 家庭编码=b.家庭编码) AS 用餐人次数量,
           (SELECT count(*) FROM 膳食调查问卷_3天家庭烹调用餐人次数登记表 WHERE 家庭编码=b.家庭编码 AND zt=0) AS 用餐人次上传,
           ifnull(b.用餐人次完成PAD, '') AS 用餐人次完成PAD,
           (SELECT count(*) FROM 膳食调查问卷_24小时膳食回顾询问表 WHERE 家庭编码=b.家庭编码) AS 膳食回顾数量,
           (SELECT count(*) FROM 膳食调查问卷_24小时膳食回顾询问表 WHERE 家庭编码=b.家庭编码 AND zt=0) AS 膳食回顾上传,
           ifnull(b.膳食回顾完成PAD, '') AS 膳食回顾完成PAD,
           (SELECT count(*) FROM 膳食调查问卷_营养素补充剂消费询问表 WHERE 家庭编码=b.家庭编码) AS 消费询问数量,
           (SELECT count(*) FROM 膳食调查问卷_营养素补充剂消费询问表 WHERE 家庭编码=b.家庭编码 AND zt=0) AS 消费询问上传,
           ifnull(b.消费询问完成PAD, '') AS 消费询问完成PAD,
           (SELECT count(*) FROM 膳食调查问卷_营养素补充剂产品登记表 WHERE 个人编码=b.家庭编码) AS 产品登记数量,
           (SELECT count(*) FROM 膳食调查问卷_营养素补充剂产品登记表 WHERE 个人编码=b.家庭编码 AND zt=0) AS 产品登记上传
    FROM 家庭户表 b;

-- the diet survey's persons of a household (24小时膳食回顾询问表)
CREATE VIEW V_膳食回顾询问表 AS
    SELECT gid, 家庭编码, 个人编码, 个人编码gid, 姓名, 个人代码 AS 个人代码ID
    FROM 调查对象表;
