/*
 * Carries one terminal's identity, address, operating system, access window, server number, status
 * and users. It has setters but no getters, so its values can only be read by reflection-based
 * serialization such as the Gson used in JsonUtil.executePOST. Gson takes the field names as JSON
 * keys, so renaming a field changes the message.
 */
package model.business.sistema;

import java.sql.Timestamp;

/** Enviado como JSON ao WebSync (terminal/registrar). */
public class Terminal {

	private int id;
	private String terminal;
	private String ip;
	private Timestamp hrAcessoIni;
	private Timestamp hrAcessoFim;
	private String so;
	private String nomeTerminal;
	private int servidor;
	private String usuarioSo;
	private int situacao;
	private String usuarioSistema;

	public void setId(int id) { this.id = id; }
	public void setTerminal(String terminal) { this.terminal = terminal; }
	public void setIp(String ip) { this.ip = ip; }
	public void setHrAcessoIni(Timestamp hrAcessoIni) { this.hrAcessoIni = hrAcessoIni; }
	public void setHrAcessoFim(Timestamp hrAcessoFim) { this.hrAcessoFim = hrAcessoFim; }
	public void setSo(String so) { this.so = so; }
	public void setNomeTerminal(String nomeTerminal) { this.nomeTerminal = nomeTerminal; }
	public void setServidor(int servidor) { this.servidor = servidor; }
	public void setUsuarioSo(String usuarioSo) { this.usuarioSo = usuarioSo; }
	public void setSituacao(int situacao) { this.situacao = situacao; }
	public void setUsuarioSistema(String usuarioSistema) { this.usuarioSistema = usuarioSistema; }
}
