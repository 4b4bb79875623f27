/*
 * Builds text request frames for a socket protocol and sends them over one shared connection. Each
 * builder method joins "E_P2P:", a command name padded with spaces to 36 characters, a zero-padded
 * 4-digit parameter length, a zero-padded 8-digit data length, and then the pipe-separated
 * parameters, and returns the string without sending it. A caller opens the connection with a
 * constructor and passes a built frame to sendMsg, which writes it, reads the reply header and
 * body, and closes the socket. Because the socket is static, every instance uses the most recently
 * opened connection.
 */
package com.telvenix.quest.utils.socket;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClient {

	public static String url = "203.0.113.10"; // 链接
	public static int port = 9220; // 端口
	/**
	 * Static and shared by all instances: each constructor replaces it, so two clients alive at
	 * once both talk over the latest socket.
	 */
	public static Socket client;

	// 连接 H.url3，使用静态端口 port，参数未被使用
	public SocketClient(String site, int serverPort) throws Exception {
		client = new Socket();
		try {
			// The connect timeout is 20 seconds. On failure the socket is closed before the
			// exception is rethrown, so no half-opened socket is left in client.
			client.connect(new InetSocketAddress(H.url3, port), 1000*20);
		} catch (Exception e) {
			client.close();
			throw e;
		}
		// This read timeout applies once connected: a read that blocks longer than 20 seconds
		// throws SocketTimeoutException out of sendMsg.
		client.setSoTimeout(1000*20);
	}

	/**
	 * Connects to url:port with a 5-second connect timeout and a 5-second read timeout. If the
	 * connect fails, the socket is closed and the exception is rethrown.
	 */
	public SocketClient() throws Exception {
		client = new Socket();
		try {
			client.connect(new InetSocketAddress(url, port), 1000*5);
		} catch (Exception e) {
			client.close();
			throw e;
		}
		client.setSoTimeout(1000*5);
	}

	//发送信息
	public String sendMsg(String info) throws Exception {
		// 获取远程Socket的输入流，本地Socket输出流
		DataInputStream in = new DataInputStream(client.getInputStream());

		// The output is flushed but not closed, so the socket stays open for the reply. The flush
		// is required because BufferedWriter would otherwise keep the frame in its buffer.
		OutputStreamWriter outSW = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
		BufferedWriter bw = new BufferedWriter(outSW);
		bw.write(info);
		bw.flush();

		// 先读取报文头，头部末尾为参数长度(4位)和数据长度(8位)
		String vc_reader = "";
		// The reply header is 54 bytes: 42 for the prefix and padded command name, then the
		// 4-digit parameter length and the 8-digit data length. readFully blocks until every byte
		// arrives, or throws EOFException if the stream ends first.
		byte[] buffer = new byte[42+12];
		in.readFully(buffer);
		vc_reader += new String(buffer, "UTF-8");

		// For a header ending in "001200000345", the 12-character tail gives 12 + 345 = 357 body
		// bytes. Any non-digit text here makes parseInt throw NumberFormatException.
		String zcd =vc_reader.substring(42,vc_reader.length());
		int bjszcd=Integer.parseInt(zcd.substring(0,4));
		int ejszcd=Integer.parseInt(zcd.substring(4,zcd.length()));
		int zzjs=bjszcd+ejszcd;

		// 报文体按字节读满后再解码，多字节字符不会在两次读取之间被切开
		buffer = new byte[zzjs];
		in.readFully(buffer);
		vc_reader = new String(buffer, "UTF-8");
		// Closing the input stream and the socket means each connection carries one request and
		// one reply. Another sendMsg needs a new SocketClient.
		in.close();
		closeSocket();
		return vc_reader;
	}

	//关闭连接
	public void closeSocket(){
		try {
			// The isClosed check lets this run after sendMsg has already closed the socket. An
			// IOException is printed, not thrown.
			if (!client.isClosed()){
				client.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String insertSQL(String AuthorizationInfo,String table,String MasterKeys,String ACommandData) throws UnsupportedEncodingException{
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|SendDataMode:0|BeginTranMode:1|CommandTimeOut:120|TableName:"+toBase64(table)+"|MasterKeys:"+toBase64(MasterKeys)+"|";
		String AHead="E_P2P:";
		String ACommandID="ExecSQL2";

		// 命令名补足36位
		String tmp=ACommandID;
		// "ExecSQL2" is 8 characters, so 28 spaces follow. This keeps the command field at 36
		// characters and the whole prefix at 42, the same width sendMsg expects in replies.
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr=String.valueOf(ACommandParam.length());
		// Left-pads with zeros, so an 87-character parameter string gives "0087". A length of
		// 10000 or more is left unpadded and widens the field past 4 digits.
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		// The data length is the string length of ACommandData, appended as given without Base64.
		// For example, 345 becomes "00000345".
		String ADataSizeStr=String.valueOf(ACommandData.length());
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam+ACommandData;
		return Command;
	}

	public String upfileSQL1(String AuthorizationInfo,String path,String dcd,String paduser,String type){
		File file = new File(path);
		String md5=H.getFileMD5(file);

		// The virtual directory is "B" plus dcd, with a backslash and DBfiles added only when type
		// is exactly "db". For example, dcd "7" gives B7\DBfiles before Base64.
		String sclj="B"+dcd;
		if(type.equals("db")){
			sclj+="\\DBfiles";
		}

		// The file name is encoded with H.toBase64 rather than this class's toBase64. TotalSize is
		// file.length(), which is 0 when the path does not exist.
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|VDIR:"+toBase64(sclj)+"|FILENAME:"+H.toBase64(file.getName())+"|MD5:"+md5+"|TotalSize:"+file.length()+"|";
		String AHead="E_P2P:";
		String ACommandID="RequestSendFile";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr="";
		try {
			AParamSizeStr=String.valueOf(ACommandParam.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		// The data length stays zero because only parameters are sent. The padding loop does not
		// run on an 8-character string.
		String ADataSizeStr="00000000";
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}

	public String downloadfileSQL1(String AuthorizationInfo,String path){
		File file = new File(path);
		String md5=H.getFileMD5(file);

		// The virtual directory is fixed to Audio. The local path supplies only the file name, MD5
		// and size.
		String sclj="Audio";
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|VDIR:"+toBase64(sclj)+"|FILENAME:"+H.toBase64(file.getName())+"|MD5:"+md5+"|TotalSize:"+file.length()+"|";

		String AHead="E_P2P:";
		String ACommandID="RequestDownloadFile";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr="";
		try {
			AParamSizeStr=String.valueOf(ACommandParam.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		String ADataSizeStr="00000000";
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}

	public String downloadfileSQL2(String AuthorizationInfo,String path,String FileID){
		File file = new File(path);
		H.getFileMD5(file);

		// FileID is inserted as given, not Base64-encoded, and OFFSET is fixed at 0.
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|FileID:"+FileID+"|OFFSET:0|TotalSize:"+file.length()+"|";
		String AHead="E_P2P:";
		String ACommandID="DownloadFileData";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr=String.valueOf(ACommandParam.length());
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		// The data length field holds the file's byte count, but the returned string ends after
		// the parameters with no data appended.
		String ADataSizeStr=String.valueOf(file.length());
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}

	public String upfileSQL2(String AuthorizationInfo,String path,String FileID){
		File file = new File(path);
		H.getFileMD5(file);

		// Same layout as downloadfileSQL2, but under the ClientSendFileData command name.
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|FileID:"+FileID+"|OFFSET:0|TotalSize:"+file.length()+"|";
		String AHead="E_P2P:";
		String ACommandID="ClientSendFileData";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr=String.valueOf(ACommandParam.length());
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		String ADataSizeStr=String.valueOf(file.length());
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}

	public String toBase64(String t) {
		// Uses the platform default charset. NO_WRAP keeps newlines out of the pipe-separated
		// parameter string.
		return Base64.encodeToString(t.getBytes(), Base64.NO_WRAP);
	}
	public String Base64to(String t) {
		// Decodes with the default charset and trims surrounding whitespace.
		byte[] a = Base64.decode(t.getBytes(), Base64.NO_WRAP);
		String str = new String(a);
		return str.trim();
	}

	public String downSQL(String AuthorizationInfo,String sql){
		// The SQL travels inside the parameters as SQLTEXT, the last field, with no trailing pipe,
		// so the data length is zero.
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|ResultDataMode:0|DataCompressedFlag:0|DataEncryptionFlag:0|IsolationLevel:0|CommandTimeOut:120|SQLTEXT:"+toBase64(sql);

		String AHead="E_P2P:";
		String ACommandID="ExecSQL0";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr="";
		try {
			AParamSizeStr=String.valueOf(ACommandParam.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		String ADataSizeStr="00000000";
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}

	public String execSQL(String AuthorizationInfo,String sql){
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|SendDataMode:0|BeginTranMode:0|CommandTimeOut:120|";

		String AHead="E_P2P:";
		String ACommandID="ExecSQL1";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr="";
		try {
			AParamSizeStr=String.valueOf(ACommandParam.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		// Unlike downSQL, the SQL is sent Base64-encoded as the data section, and its encoded
		// length fills the 8-digit field.
		String ADataSizeStr=String.valueOf(toBase64(sql).length());
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam+toBase64(sql);
		return Command;
	}

	public  String upfileSQL(String AuthorizationInfo,String path){
		File file = new File(path);
		String md5=H.getFileMD5(file);

		// VDIR is left empty, unlike upfileSQL1, which names a directory.
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|VDIR:"+"|FILENAME:"+H.toBase64(file.getName())+"|MD5:"+md5+"|TotalSize:"+file.length()+"|";
		String AHead="E_P2P:";
		String ACommandID="RequestSendFile";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr="";
		try {
			AParamSizeStr=String.valueOf(ACommandParam.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		String ADataSizeStr="00000000";
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}
		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}

	 public int fs() {
		 try{
			 new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			 OutputStreamWriter outSW = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
			 BufferedWriter bw = new BufferedWriter(outSW);
			 // The frame comes from the two-argument upfileSQL2 with an empty path, so TotalSize
			 // is 0 and FileID is empty.
			 String fs1=upfileSQL2("AUTH_INFO_PLACEHOLDER","");
			 bw.write(fs1);
			 bw.flush();
			 // shutdownOutput signals end of request to the peer while input stays open. No reply
			 // is read here.
			 client.shutdownOutput();
		 }catch (IOException e){
			 e.printStackTrace();
		 }

		 // Returns 1 even when an IOException was caught and printed.
		 return 1;
	}

	public String upfileSQL2(String AuthorizationInfo,String path){
		File file = new File(path);
		H.getFileMD5(file);

		// FileID is empty and the command is RequestSendFile. The three-argument overload instead
		// uses ClientSendFileData and the file length as the data length.
		String ACommandParam="AuthorizationInfo:"+toBase64(AuthorizationInfo)+"|ClientType:A|FileID:"+""+"|OFFSET:0|TotalSize:"+file.length()+"|";
		String AHead="E_P2P:";
		String ACommandID="RequestSendFile";

		String tmp=ACommandID;
		while (tmp.length()<36){
			tmp+=" ";
		}

		String AParamSizeStr="";
		try {
			AParamSizeStr=String.valueOf(ACommandParam.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (AParamSizeStr.length()<4){
			AParamSizeStr="0"+AParamSizeStr;
		}

		String ADataSizeStr="00000000";
		while (ADataSizeStr.length()<8){
			ADataSizeStr="0"+ADataSizeStr;
		}

		String Command=AHead+tmp+AParamSizeStr+ADataSizeStr+ACommandParam;
		return Command;
	}
}
