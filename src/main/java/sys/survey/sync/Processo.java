/*
 * Runs one background sync with the web service: after checking the server it registers this
 * terminal, optionally downloads a questionnaire into the local database, optionally uploads
 * stored answers, and then stamps the sync time for the survey tables. The flags and questionnaire
 * code come from the setters, which must be called before execute because doInBackground only
 * reads them. onPreExecute clears the shared session log and opens the progress dialog on the UI
 * thread. Each background step appends its failures to that log instead of stopping, and
 * onPostExecute reads the log to decide which dialog to show.
 */
package sys.survey.sync;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import model.business.sistema.Log;
import model.business.sistema.Tabelas;
import model.business.sistema.Terminal;
import model.business.survey.Questionario;
import model.business.survey.RespFormQuest;
import model.business.usuario.Sessao;

import sys.json.JsonUtil;
import sys.offline.dao.QuestionarioDB;
import sys.offline.dao.RespFormQuestDB;
import sys.offline.dao.TabelasDB;
import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;
import sys.util.Funcoes;
import sys.util.G;
import sys.util.ProgressDialogCustom;
import sys.util.UtilIP;

public class Processo extends AsyncTask<Integer, String, Integer> {
	private TabelasDB tabelasDB = null;
	/**
	 * Questionnaire id sent as the id query parameter of the download; only read when carga is
	 * set.
	 */
	private String _cod = "";
	private boolean showMessage = false;
	private ProgressDialogCustom progress = null;
	private Context context = null;
	/**
	 * Holds the last server reply, judged by JsonUtil.validaResposta, with resp[0] used as the
	 * error text and resp[1] as the JSON body.
	 */
	private String[] resp = null;
	private boolean envio=false;
	private boolean carga=false;
	
	public Processo(Context ctx){
		context = ctx;
	}
	
	public void setShowMessage(boolean smsg){
		showMessage = smsg;
	}
	
	@Override
    protected void onPreExecute() {
		 // Created here, before doInBackground runs, because zerarTabelas and the timestamp writes
		 // at the end of the background work use it.
		 tabelasDB = new TabelasDB(context);
		 // Clearing the log makes onPostExecute report only this run's errors.
		 Sessao.getLog().clear();
		 setProgress();
    }
	
	public void setProgress(){
		 progress = new ProgressDialogCustom(context);
		 progress.setMessage("Aguarde!\nIniciando sincronia...");
		 progress.setCancelable(false); 
		 progress.setCanceledOnTouchOutside(false);
		 progress.setTitle("Sincronização");
  	     progress.show();	
	}

	@Override
    protected Integer doInBackground(Integer... params) {
		
		// Stays 0 when the server check fails; becomes 1 once all steps have run, even if some of
		// them logged errors.
		Integer ret = 0;
		
		synchronized (params) {
			
			publishProgress("Conectando com o servidor WebSync");
			
			publishProgress("Conectando ao servidor WebSync");
			
			if (JsonUtil.validarServer()) {

				if (carga) {
			
				publishProgress("Reiniciando configurações de Sistema...");
				// The SYS_DB tables are wiped only once the new questionnaire has been read.
			}//fim-carga	
 			
 				
				/*************** ATUALIZAR TERMINAL ***************/
				publishProgress("Atualizando informações do terminal.");

				// A failed registration is only logged, and the sync goes on to the later steps.
				try {

					Terminal terminal = new Terminal();
					terminal.setId(0);
					terminal.setTerminal(Sessao.getIdTerminal());
					terminal.setIp(UtilIP.getLocalIpAddress(false));
					terminal.setHrAcessoIni(Funcoes.getCurrentTimestamp());
					terminal.setHrAcessoFim(null);
					terminal.setSo("ANDROID");
					terminal.setNomeTerminal("MOBILE-ANDROID");
					terminal.setServidor(0);
					terminal.setUsuarioSo("SysSurvey");
					terminal.setSituacao(1);
					terminal.setUsuarioSistema(Sessao.getUsuarioLogado());
				
					resp = JsonUtil.executePOST(String.valueOf(JsonUtil.getUrlWSDL()).concat("terminal/registrar") , terminal); 
					
					if (!JsonUtil.validaResposta(resp))
						Sessao.getLog().add(new Log("Sync:Terminal >> Erro: "+resp[0]));
					
				} catch (Exception e) {
					Sessao.getLog().add(new Log("Sync:Terminal >> Erro: "+e.getMessage()));
				} finally{
					clear();
				}

				// ************* BAIXAR QUESTIONÁRIO *****/
				if (carga) {
					publishProgress("Efetuando o Recebimento do Questionário...");
					
					try {
						// With _cod set to "12", the request path ends in survey/buscar?id=12.
						resp = JsonUtil.executeGET(String.valueOf(JsonUtil.getUrlWSDL()).concat("survey/buscar").concat("?id=").concat(_cod));
						
						if(JsonUtil.validaResposta(resp)){
							final Questionario q = JsonUtil.getGson().fromJson(resp[1], Questionario.class);
							zerarTabelas();
							new QuestionarioDB(context).gravar(q);
						} else {
							Sessao.getLog().add(new Log("Sync:Recebimento do Questionário >> Erro: "+resp[0]));
						}
						
					} catch (Exception e) {
						Sessao.getLog().add(new Log("Sync:Recebimento do Questionário >> Erro: "+e.getMessage()));
					} finally{
						clear();
					}
					
				}//fim-carga
				

				///*************** ENVIO DE RESPOSTAS/RESULTADOSE QUESTIONÁRIOS ***************/
				if (envio) {
					publishProgress("Enviando Respostas/Resultados...", "t");
					try {
						// The local answers are deleted only when the server accepted every one of them.
						final ArrayList<Object> listform = new RespFormQuestDB(context).getLista();
						boolean enviado = true;
						
						// Every answer is posted even after one is rejected, so each rejection
						// gets its own log entry.
						for (Object form : listform) {
							RespFormQuest rfq = (RespFormQuest) form;
							// This local resp hides the field, so clear() in the finally block
							// does not reset it.
							String[] resp = JsonUtil.executePOST(String.valueOf(JsonUtil.getUrlWSDL()).concat("survey/responder") , rfq); 
							if (!JsonUtil.validaResposta(resp)) {
								enviado = false;
								Sessao.getLog().add(new Log("Sync:Envio de Respostas/Resultados >> Erro: "+resp[0]));
							}
						}
						
						//limpar tabela RESP_FORM_QUEST após envio da respostas
						if (enviado)
							new RespFormQuestDB(context).deletarTodos();
						
					} catch (Exception e) {
						Sessao.getLog().add(new Log("Sync:Envio de Respostas/Resultados >> Erro: "+e.getMessage()));
					} finally{
						clear();
					}	
				}

				// GERAR A DATA ATUAL NAS TABELAS *

				tabelasDB.gravar(new Tabelas(SYS_DB.SV_QUESTIONARIO.toString(), Funcoes.getCurrentTimestamp()));
				tabelasDB.gravar(new Tabelas(SYS_DB.SV_FORMULARIO.toString(), Funcoes.getCurrentTimestamp()));
				tabelasDB.gravar(new Tabelas(SYS_DB.SV_OPCAO.toString(), Funcoes.getCurrentTimestamp()));
				tabelasDB.gravar(new Tabelas(SYS_DB.SV_RESP_FORM_QUEST.toString(), Funcoes.getCurrentTimestamp()));
				
				publishProgress("Aguarde! Concluindo procedimento...", "t");
				ret = 1;
			} 
		} 
		return ret;
	} 

	/**
	 * Empties the table registry, then for each SYS_DB table deletes its rows and registers it
	 * again with a null time. A table that fails is logged and the loop moves on to the next one.
	 */
	private void zerarTabelas(){
		tabelasDB.deletarTodos();
		for (final SYS_DB tabela : SYS_DB.values()) {
			DatabaseHandler d = new DatabaseHandler(context,tabela){};
			try {
				d.deletarTodos();
				tabelasDB.gravar(new Tabelas(tabela.toString(),null));
			} catch (Exception e) {
				Sessao.getLog().add(new Log("zerarTabelas() >> Erro: "+e.getMessage()));
		    }finally{
		    	clear();
		    }
		}
	}
	
	private void clear(){
		resp = null;
		System.gc();
	}

	
    @Override
    protected void onPostExecute(Integer confirm) {
		  progress.dismiss();
		  
		  // Any logged error takes priority, so the log list is shown even when showMessage is
		  // false.
		  if(Sessao.getLog().size() > 0 ){
			  G.msgLista(context,"Log",Sessao.getListaLog(),null);
		  }else if(showMessage){
			  switch (confirm) {
				  case 0://erro
					  G.msgErro(context,"Sem conexão com o Servidor de Dados!");
					  break;
				  default://concluido
					  // When both envio and carga are set, only the send message is shown; with
					  // neither set, no message appears.
					  if(envio){
						  G.msgInformacao(context,"Envio do Questionário efetuado com Sucesso!");
					  }else if(carga){
						  G.msgInformacao(context,"Carga do Questionário efetuada com Sucesso!");
					  }//fim-if
					  break;
			  } //fim-switch
		  }//fim-else
    } //fim-onPostExecute

	@Override
    protected void onProgressUpdate(String... values) {
		// Only the first value is shown; the extra "t" passed by some publishProgress calls is
		// ignored here.
		progress.setMessage(values[0]);
    }
	
	//setando variáveis	

	public void setEnvio(boolean enviar){
		envio = enviar;
	}

	public void setCarga(boolean carregar){
		carga = carregar;
	}
	
	public void setCodQuest(String _cod){
		this._cod = _cod;
	}

}//fim-Processo
