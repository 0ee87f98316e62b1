/*
 * Drives the app screen by screen through LaunchApp's iniciar and tocar, against a WebSync server
 * started once for the whole class. Screens arrive as printed text, so assertions match labels,
 * toasts and markers such as "(vermelho)". Stored data is checked through QuestionarioDB,
 * RespFormQuestDB, Sessao, Dispositivo and the lists WebSync keeps. Each test starts with iniciar,
 * which clears the screen stack before launching.
 */
package sys.survey;

import static org.junit.Assert.*;
import static sys.survey.LaunchApp.*;

import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;

import model.business.survey.Formulario;
import model.business.survey.Questionario;
import model.business.survey.RespFormQuest;
import model.business.usuario.Sessao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sys.Dispositivo;
import sys.json.JsonUtil;
import sys.offline.dao.QuestionarioDB;
import sys.offline.dao.RespFormQuestDB;
import sys.util.Funcoes;
import sys.util.G;
import websync.WebSync;

/** The app's jobs, driven from its start through the phone stand-in against the WebSync stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchApp.Afinidade.class)
public class SysSurveyTest {

	private static HttpServer websync;
	private static String porta;

	@BeforeClass
	public static void subirWebSync() throws Exception {
		websync = WebSync.iniciar(0);
		// The bound port is read back so the app can be pointed at it.
		porta = String.valueOf(websync.getAddress().getPort());
	}

	@AfterClass
	public static void pararWebSync() {
		websync.stop(0);
	}

	/**
	 * Binds a free local port and closes it on return, so nothing listens there and the app's
	 * server check against it fails.
	 */
	private static String portaFechada() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return String.valueOf(s.getLocalPort());
		}
	}

	/**
	 * Returns the screens of all four steps joined together, so callers can find text printed by
	 * any of them.
	 */
	private static String configurar(String host, String p) throws Exception {
		return tocar("Configuração") + tocar("edtServidor=" + host) + tocar("edtPorta=" + p) + tocar("Salvar");
	}

	/**
	 * Only the screens printed after OK are returned, which is where the load's result or error
	 * message appears.
	 */
	private static String carga(String codigo) throws Exception {
		tocar("Carga");
		tocar("Sim");
		tocar("=" + codigo);
		return tocar("OK");
	}

	/**
	 * get(1) finds the newest load only if each load empties SV_QUESTIONARIO first, since SQLite
	 * numbers the first row of an empty table 1 again.
	 */
	private static Questionario questionario() {
		return (Questionario) new QuestionarioDB(RuntimeEnvironment.getApplication()).get(1);
	}

	private static ArrayList<Object> respostas() {
		return new RespFormQuestDB(RuntimeEnvironment.getApplication()).getLista();
	}

	@Test
	public void inicioChegaAoAdminEFechar() throws Exception {
		String telas = iniciar();
		assertTrue(telas.contains("Validando diretórios...") && telas.contains("Conexão de Rede: OK!") && telas.contains("Lendo configurações iniciais..."));
		assertTrue(atual() instanceof FrmAdmin);
		assertTrue(G.DIR_TEMP.isDirectory() && G.DIR_UPDATE.isDirectory() && G.DIR_DOC.isDirectory());
		String id = Settings.Secure.getString(atual().getContentResolver(), Settings.Secure.ANDROID_ID);
		assertNotNull(id);
		// The terminal id in Sessao must equal the device's ANDROID_ID.
		assertEquals(id, Sessao.getIdTerminal());
		assertNull(Sessao.getServidor());
		assertTrue(tocar("Fechar").contains("aplicativo fechado"));
	}

	@Test
	public void configuracaoComWebSync() throws Exception {
		iniciar();
		String telas = configurar("127.0.0.1", porta);
		// These are the defaults the form prints when Configuração opens, before anything is
		// typed.
		assertTrue(telas.contains("campo edtServidor=\n") && telas.contains("campo edtPorta=8080\n"));
		assertTrue(telas.contains("toast: Servidor de Acesso configurado..!") && telas.contains("Confirmar configuração?"));
		assertTrue(tocar("Sim").contains("== FrmAdmin =="));
		tocar("Fechar");
		tocar("SysSurvey");
		assertEquals("127.0.0.1", Sessao.getServidor());
		assertEquals("http://127.0.0.1:" + porta + "/", JsonUtil.getUrlWSDL());
		assertTrue(JsonUtil.validarServer());
	}

	@Test
	public void configuracaoSemServidorFicaVermelha() throws Exception {
		iniciar();
		String fechada = portaFechada();
		String telas = configurar("127.0.0.1", fechada);
		assertTrue(telas.contains("campo edtServidor=127.0.0.1 (vermelho)") && telas.contains("toast: Falha no acesso ao servidor...!"));
		// The port is saved even though the check failed.
		assertEquals(fechada, Dispositivo.getPrefs("KEY_PORTA", ""));
		tocar("edtServidor=");
		tocar("edtPorta=" + porta);
		assertTrue(tocar("Salvar").contains("toast: Falha no acesso ao servidor...!"));
		assertTrue(tocar("Cancelar").contains("== FrmAdmin =="));
		tocar("Fechar");
		assertTrue(tocar("SysSurvey").contains("== FrmAdmin =="));
	}

	@Test
	public void cargaGravaEDepoisSubstitui() throws Exception {
		iniciar();
		configurar("127.0.0.1", porta);
		tocar("Sim");
		// Counting WebSync's terminals before the load locates the entry the load adds, at that
		// index.
		int terminais = WebSync.terminais.size();
		carga("PESQ01");
		Questionario q = questionario();
		assertEquals(7, q.getId());
		assertEquals("Pesquisa de Satisfação - Atendimento", q.getDescricao());
		assertEquals(3, q.getFormularios().size());
		Formulario f = q.getFormularios().get(2);
		assertEquals(3, f.getSequencial());
		assertEquals("Você recomendaria nossos serviços?", f.getTexto());
		// The list prints through Opcao.toString, so each description appears in stored order.
		assertEquals("[Sim, Talvez, Não]", f.getOpcoes().toString());
		assertEquals("N", f.getOpcoes().get(2).getCodOpcao());
		assertTrue(WebSync.terminais.get(terminais).contains(Sessao.getIdTerminal()));
		// A second load replaces the first, so key 1 now holds questionnaire 12 with four
		// questions.
		carga("PESQ02");
		assertEquals(12, questionario().getId());
		assertEquals(4, questionario().getFormularios().size());
		// An unknown code reports WebSync's 404 and leaves the stored questionnaire unchanged.
		assertTrue(carga("NAOEXISTE").contains("Sync:Recebimento do Questionário >> Erro: 404"));
		assertEquals(12, questionario().getId());
		assertTrue(carga("").contains("Código não informado!"));
	}

	@Test
	public void pesquisaSemQuestionario() throws Exception {
		iniciar();
		String telas = tocar("Pesquisa");
		assertTrue(telas.contains("Não existe Quesionário Carregado neste Termional!"));
		assertTrue(atual() instanceof FrmAdmin);
	}

	/**
	 * Runs one survey: question one is answered, question two is skipped after confirming, and
	 * question three is answered. That stores exactly two answers. The thank-you screen then
	 * closes back to FrmPesquisa, which can start again.
	 */
	private static void rodada() throws Exception {
		iniciar();
		configurar("127.0.0.1", porta);
		tocar("Sim");
		carga("PESQ01");
		assertTrue(tocar("Pesquisa").contains("Pesquisa de Satisfação - Atendimento"));
		String telas = tocar("Iniciar Pesquisa");
		assertTrue(telas.contains("Questão: 1 / 3\nComo você avalia o atendimento?\n( ) Ótimo\n( ) Bom"));
		// Responder with no option chosen only warns, and OK closes that warning.
		assertTrue(tocar("Responder").contains("Informe uma opção!"));
		tocar("OK");
		assertTrue(tocar("Bom").contains("Questão: 2 / 3"));
		assertTrue(tocar("Ignorar").contains("Ignorar questão?"));
		assertTrue(tocar("Sim").contains("Questão: 3 / 3"));
		telas = tocar("Talvez");
		assertTrue(telas.contains("== FrmMsg ==\nObrigado pela sua participação!"));
		assertTrue(atual() instanceof FrmPesquisa);
		assertTrue(tocar("Iniciar Pesquisa").contains("Questão: 1 / 3"));
	}

	@Test
	public void rodadaGravaAsRespostas() throws Exception {
		rodada();
		ArrayList<Object> lista = respostas();
		assertEquals(2, lista.size());
		// Rows come back in id order, so index 1 is the third question's answer.
		RespFormQuest r = (RespFormQuest) lista.get(1);
		assertEquals(7, r.getIdQuest());
		assertEquals(3, r.getSeqForm());
		assertEquals("T", r.getCodOpcao());
		assertNotNull(r.getDataHora());
		assertEquals("B", ((RespFormQuest) lista.get(0)).getCodOpcao());
	}

	@Test
	public void envioMandaAsRespostasEApaga() throws Exception {
		rodada();
		tocar("Fechar");
		tocar("SysSurvey");
		int recebidas = WebSync.respostas.size();
		tocar("Envio");
		tocar("Sim");
		assertEquals(recebidas + 2, WebSync.respostas.size());
		// Each answer arrives as a separate request. The match depends on Gson writing idQuest,
		// seqForm and codOpcao next to each other in that order.
		assertTrue(WebSync.respostas.get(recebidas + 1).contains("\"idQuest\":7,\"seqForm\":3,\"codOpcao\":\"T\""));
		assertTrue(respostas().isEmpty());
	}

	@Test
	public void envioSemServidorOuRecusadoGuardaAsRespostas() throws Exception {
		iniciar();
		// Only dataHora and codOpcao are set; dataHora is required because RespFormQuestDB.gravar
		// calls toString on it.
		RespFormQuest r = new RespFormQuest();
		r.setDataHora(Funcoes.getCurrentTimestamp());
		r.setCodOpcao("A");
		new RespFormQuestDB(atual()).gravar(r);
		tocar("Envio");
		tocar("Sim");
		assertEquals(1, respostas().size());
		configurar("127.0.0.1", porta);
		tocar("Sim");
		tocar("Envio");
		assertTrue(tocar("Sim").contains("Sync:Envio de Respostas/Resultados >> Erro: 404"));
		assertEquals(1, respostas().size());
	}
}
