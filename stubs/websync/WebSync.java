/*
 * Stand-in for the WebSync server, which is not to be had here: a small HTTP server on the JDK alone,
 * serving only what the app's JsonUtil calls. GET / answers the check of validarServer; POST
 * terminal/registrar and POST survey/responder keep and print what they receive (an answer to a
 * questionnaire it does not hold gets 404); GET
 * survey/buscar?id=CODE answers the questionnaire stored under CODE in stubs/questionarios.txt, 404 when
 * there is none. Run from the project's root: java stubs/websync/WebSync.java PORT
 */
package websync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSync {

	public static final List<String> terminais = new CopyOnWriteArrayList<>();
	public static final List<String> respostas = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws IOException {
		iniciar(Integer.parseInt(args[0]));
		System.out.println("WebSync na porta " + args[0]);
	}

	public static HttpServer iniciar(int porta) throws IOException {
		Map<String, String> questionarios = new HashMap<>();
		Set<String> ids = new HashSet<>();
		for (String linha : Files.readAllLines(Path.of("stubs/questionarios.txt"))) {
			int i = linha.indexOf(' ');
			if (i > 0 && !linha.startsWith("#")) {
				questionarios.put(linha.substring(0, i), linha.substring(i + 1));
				ids.add(linha.replaceFirst("^\\S+ \\{\"id\":(\\d+),.*", "\"idQuest\":$1,"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(porta), 0);
		server.createContext("/", ex -> {
			String caminho = ex.getRequestURI().getPath();
			String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (caminho.equals("/"))
				responder(ex, 200, "WebSync");
			else if (caminho.equals("/terminal/registrar"))
				guardar(ex, terminais, "terminal: " + corpo);
			else if (caminho.equals("/survey/responder")) {
				if (ids.contains(corpo.replaceFirst(".*(\"idQuest\":\\d+,).*", "$1")))
					guardar(ex, respostas, "resposta: " + corpo);
				else
					responder(ex, 404, "Questionário não encontrado");
			}
			else if (caminho.equals("/survey/buscar")) {
				String query = ex.getRequestURI().getQuery();
				String json = query == null ? null : questionarios.get(query.replaceFirst("^id=", ""));
				responder(ex, json == null ? 404 : 200, json == null ? "Questionário não encontrado" : json);
			} else
				responder(ex, 404, "");
		});
		server.start();
		return server;
	}

	private static void guardar(HttpExchange ex, List<String> lista, String registro) throws IOException {
		lista.add(registro);
		System.out.println(registro);
		responder(ex, 200, "OK");
	}

	private static void responder(HttpExchange ex, int status, String texto) throws IOException {
		byte[] b = texto.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
