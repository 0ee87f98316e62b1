/*
 * A questionnaire with id, title and questions. The list exists from construction, and
 * QuestionarioDB.get fills it by adding to getFormularios.
 */
package model.business.survey;

import java.util.ArrayList;
import java.util.List;

public class Questionario {

	private int id;
	private String descricao;
	private List<Formulario> formularios = new ArrayList<Formulario>();

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public List<Formulario> getFormularios() { return formularios; }
}
