/*
 * Builds a complete multipart/form-data body once, in the constructor, and sends it as a Volley
 * request whose result is the response text. buildBody writes every text field and then every file
 * field, each part opened by the boundary line and ended by CRLF, and finishes with the closing
 * boundary. getBodyContentType names the same boundary so the server can split the parts.
 */
package com.dranevex.izichan.uploadfile;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.base.net.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以 multipart/form-data 方式上传文件的 Volley 请求，返回服务器反馈的字符串
 */
public class MultipartRequest extends Request<String> {

	/**
	 * Must not occur inside any field value or file content, because the body is split on it.
	 */
	private static final String BOUNDARY = "----izichanFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> mListener;
	private final byte[] mBody;

	public MultipartRequest(int method, String url, MultipartRequestParams params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, ServerAddress.apply(url), errorListener);
		mListener = listener;
		// File streams are read to the end and closed here, so the same bytes go out on every
		// send.
		mBody = buildBody(params);
		// Volley keeps no cached copy of this request's responses.
		setShouldCache(false);
	}

	private static byte[] buildBody(MultipartRequestParams params) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
				write(bos, "--" + BOUNDARY + LINE_END);
				write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
				write(bos, entry.getValue() + LINE_END);
			}
			for (Map.Entry<String, MultipartRequestParams.FileWrapper> entry : params.fileParams.entrySet()) {
				MultipartRequestParams.FileWrapper file = entry.getValue();
				write(bos, "--" + BOUNDARY + LINE_END);
				write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.fileName + "\"" + LINE_END);
				write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
				InputStream in = file.inputStream;
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				in.close();
				write(bos, LINE_END);
			}
			write(bos, "--" + BOUNDARY + "--" + LINE_END);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String text) throws IOException {
		bos.write(text.getBytes("UTF-8"));
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return mBody;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header, or UTF-8 when the header names none;
			// an unknown charset falls back to the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
